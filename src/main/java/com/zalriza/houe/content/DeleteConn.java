/*
 * Deletes an item for the signed-in user behind a loading dialog. deleteNews opens the dialog and
 * posts uid plus the item id as nid to the server base address plus path under DELETE_NEWS. It
 * logs the raw reply and closes the dialog in every callback. A reply whose code field is "1"
 * notifies the listener. Any other code shows a long failure toast, and a non-JSON reply only
 * prints a stack trace.
 */
package com.zalriza.houe.content;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.zalriza.common.constants.CommonServerConstant;
import com.zalriza.common.data.net.retrofit.service.RxBaseApi;
import com.zalriza.common.data.net.retrofit.subscriber.HttpResultSubscriber;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.ui.home.dialog.WeiboDialogUtils;
import com.zalriza.houe.utils.AccountUtil;
import com.zalriza.houe.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除新闻或者福利的启动类
 */
public class DeleteConn {
    /**
     * Called with no data once the server reports code "1".
     */
    public interface OnDeleteListener{
        void onDelete();
    }

    /**
     * The tid argument is sent under the key nid, not tid.
     */
    public static void deleteNews(final Context context, String tid, final OnDeleteListener onLinstener){
        final Dialog loadingDialog = WeiboDialogUtils.createLoadingDialog(context, "删除中...");
        String userId = AccountUtil.getUserId(context);
        Map<String, String> hashMap = new HashMap<>();
         hashMap.put("uid", userId);
        hashMap.put("nid", tid);
        RxBaseApi.getDefault(context, CommonServerConstant.SERVER_IP_PORT +CommonServerConstant.SERVER_PATH , null)  //删除福利/新闻
                .executePost(context, new HttpResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String resultData) {
                        Log.i("删除","数据："+resultData);
                        // Closed before parsing, so the dialog goes away even when the reply is
                        // not valid JSON.
                        WeiboDialogUtils.closeDialog(loadingDialog);
                        try {
                            JSONObject obj = new JSONObject(resultData);
                            // code is read as text and compared to "1". A missing key throws and
                            // lands in the catch, with no toast and no listener call.
                            String code = obj.getString("code");
                            if ("1".equals(code)){
                                if (!TextUtils.isEmpty(resultData)&&onLinstener!=null){
                                    onLinstener.onDelete();
                                }
                            }else {
                                ToastUtil.showToast(context, "删除失败！", Toast.LENGTH_LONG);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    @Override
                    public void onFailure(String errMessage) {
                        WeiboDialogUtils.closeDialog(loadingDialog);
                    }

                    @Override
                    public void onCookieInvalid(String errMessage) {
                // Closing here as well keeps the dialog from staying open when the session cookie
                // is rejected.
                WeiboDialogUtils.closeDialog(loadingDialog);
                    }
                }, String.class, ServerConstant.DELETE_NEWS, hashMap);
    }
}
