/*
 * Downloads an image named in a URL into the public Downloads folder, then asks the media scanner
 * to index it so gallery apps show it, with a toast on success or failure.
 */
package com.zalriza.houe.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.zalriza.common.data.net.retrofit.service.RxBaseApi;
import com.zalriza.common.data.net.retrofit.subscriber.HttpResultSubscriber;

import java.io.File;

public class CaiMaUtils {

    public static void downloadPic(final Activity mActivity, final String str){
        if(TextUtils.isEmpty(str)){
            return ;
        }
        final String fileName = str.substring(str.lastIndexOf("=")+1,str.length());
        final String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator +
            fileName + ".jpg";

        String baseUrl = str.substring(0,str.indexOf("member"));
        String url = str.substring(str.indexOf("member"),str.length());

        RxBaseApi.getDefault(mActivity, baseUrl, null)
            .downloadFile(mActivity, new HttpResultSubscriber() {
                @Override
                public void onSuccess(Object resultData) {
                    //文件保存在sd卡
                    //通知图库更新
                    Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(new File(filePath));
                    scannerIntent.setData(uri);
                    mActivity.sendBroadcast(scannerIntent);
                    ToastUtil.showToast(mActivity,"保存成功",Toast.LENGTH_SHORT);

                }

                @Override
                public void onFailure(String errMessage) {
                    ToastUtil.showToast(mActivity,"保存失败",Toast.LENGTH_SHORT);
                }

                @Override
                public void onCookieInvalid(String errMessage) {
                    // An invalid cookie is reported to the user the same way as any other failure.
                    ToastUtil.showToast(mActivity,"保存失败",Toast.LENGTH_SHORT);
                }
            }, String.class, url, filePath);
    }
}
