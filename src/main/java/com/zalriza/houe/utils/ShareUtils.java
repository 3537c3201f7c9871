/*
 * Shares a title, link and picture to one social platform through the JShare library and reports
 * the result as a toast. The public entry points store their arguments in static fields and then
 * choose a path. toShare and toShareWithDesc first download the picture with a Volley ImageRequest
 * on the application queue and share from its callback. shareWithDesc shares at once with a
 * bundled drawable. The builders read the static fields when they run, so a second entry call made
 * before a download finishes changes what the first share sends. Each share that is sent reports
 * through mShareListener, which posts a message to handlerShare for display.
 */
package com.zalriza.houe.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.wechat.Wechat;
import cn.jiguang.share.wechat.WechatMoments;
import cn.jiguang.share.weibo.SinaWeibo;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.zalriza.houe.EApplication;
import com.zalriza.houe.R;
import com.zalriza.houe.utils.jshare.ShareBoard;
import com.zalriza.houe.utils.jshare.ShareBoardlistener;
import com.zalriza.houe.utils.jshare.SnsPlatform;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ShareUtils {

    /**
     * Text body for the next share: toShare sets it to null, and the two Desc entry points set it
     * to the caller's description.
     */
    private static String mDesc;
    /**
     * Application context from the latest entry call, used to decode fallback drawables and to
     * show toasts; it stays null until an entry point or the handler fills it.
     */
    private static Context mContext;
    private static String share_url = "https://www.jiguang.cn";
    private static String share_title = " 欢迎使用极光社会化组件JShare";
    private static String share_imageurl = "http://img2.3lian.com/2014/f5/63/d/23.jpg";
    private static ShareParams shareParams;
    /**
     * Values other than 2, 3 or 4 reach the builders, but their if-chains have no else, so nothing
     * is sent and no result callback fires.
     */
    private static int share_type = 1; //1不分享 2新浪微博 3微信好友 4朋友圈
    /**
     * Created on the first showBroadView and reused afterwards, so its platform list is built only
     * once.
     */
    private static ShareBoard mShareBoard;
    /**
     * The board click handler shares only while this is 9, and nothing in this class assigns it.
     */
    private static int mAction = 9;

    /**
     * The annotation exposes this method to page JavaScript. Every field is assigned before the
     * type-1 check, so even a no-share call replaces the stored values. mDesc is cleared here, so
     * the share carries no text.
     */
    @JavascriptInterface
    public static void toShare(Context mContext, int shareType, String shareTitle, String shareImg, String shareUrl) {
            // The application context is kept rather than the caller's, so this static field does
            // not hold the calling activity alive.
            ShareUtils.mContext = mContext.getApplicationContext();
            share_type = shareType;
            share_url = shareUrl;
            share_imageurl = shareImg;
            share_title = shareTitle;
            mDesc = null;
        if (share_type==1) {
            return;
        }

        // With a picture URL the share waits for the Volley callback; without one it is sent now
        // with the launcher icon as its image.
        if (!TextUtils.isEmpty(share_imageurl)) {
            getSharePic(share_imageurl);
        }
        else {

            shareToPlatform(false, null);
        }
    }

    /**
     * Both listeners end in shareToPlatform, so a share is attempted whether the download succeeds
     * or fails, with the launcher icon used on failure. Zero max width and height ask Volley for
     * the unscaled image, and RGB_565 stores two bytes per pixel instead of four.
     */
    private static void getSharePic(String imaUrl) {
        ImageRequest imageRequest = new ImageRequest(imaUrl,
                            new Response.Listener<Bitmap>() {
                                @Override
                        public void onResponse(Bitmap response) {
                            // A null bitmap takes the no-image path, so the launcher icon is used
                            // instead.
                            if (response != null) {
                                shareToPlatform(true, response);
                            }
                             else {
                                shareToPlatform(false, response);
                                            }
                                }
                        }, 0, 0, Bitmap.Config.RGB_565,
                            new Response.ErrorListener() {
                                @Override
                        public void onErrorResponse(VolleyError error) {
                                shareToPlatform(false, null);
                            }
                        });

        EApplication.getHttpQueues().add(imageRequest);
    }

    /**
     * Builds the same share as shareToPlatform but with the given text and with iv_icon_share as
     * the fallback picture. Only a non-null img is used, and shareWithDesc always passes null, so
     * its shares carry that drawable whether or not an image URL was given.
     */
    private static void shareToPlatformWithDesc(boolean isHaveIma, Bitmap img,String desc) {

        shareParams = new ShareParams();
        shareParams.setShareType(3);
        shareParams.setTitle(share_title);
        shareParams.setText(desc);
        shareParams.setUrl(share_url);

        if (!isHaveIma) {
            // A decode failure is swallowed, so the share goes out with no image data rather than
            // being abandoned.
            try {
                Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.iv_icon_share);
                shareParams.setImageData(bitmap);
            } catch (Exception mE) {
            }
        }else {
            if (img==null) {
                try {
                    Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.iv_icon_share);
                    shareParams.setImageData(bitmap);
                } catch (Exception mE) {
                }
            } else {
                shareParams.setImageData(img);
            }
        }
        if (share_type == 2) {
            JShareInterface.share(SinaWeibo.Name, shareParams, mShareListener);
        } else if (share_type == 3) {
            JShareInterface.share(Wechat.Name, shareParams, mShareListener);
        } else if (share_type == 4) {
            JShareInterface.share(WechatMoments.Name, shareParams, mShareListener);
        }
    }

    /**
     * Reads title, text (mDesc) and link from the static fields at call time. isHaveIma false
     * picks the launcher icon; true passes img straight through, and getSharePic sends true only
     * with a non-null bitmap.
     */
    private static void shareToPlatform(boolean isHaveIma, Bitmap img) {

        shareParams = new ShareParams();
        shareParams.setShareType(3);
        shareParams.setTitle(share_title);
        shareParams.setText(mDesc);
        shareParams.setUrl(share_url);

        if (!isHaveIma) {
            try {
                Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher);
                shareParams.setImageData(bitmap);
            } catch (Exception mE) {
            }
        }else {
            shareParams.setImageData(img);
        }

        if (share_type == 2) {
            JShareInterface.share(SinaWeibo.Name, shareParams, mShareListener);
        } else if (share_type == 3) {
            JShareInterface.share(Wechat.Name, shareParams, mShareListener);
        } else if (share_type == 4) {
            JShareInterface.share(WechatMoments.Name, shareParams, mShareListener);
        }
    }

    /**
     * Shows a chooser of every platform JShare lists except WechatFavorite and SinaWeiboMessage;
     * taps are handled by mShareBoardlistener.
     */
    private static void showBroadView() {
        if (mShareBoard == null) {
            mShareBoard = new ShareBoard(mContext);
            List<String> mlist = JShareInterface.getPlatformList();
            if (mlist != null) {
                for (String platformName : mlist) {
                    if (!TextUtils.isEmpty(platformName) && !platformName.equals("WechatFavorite")
                            && !platformName.equals("SinaWeiboMessage")) {
                        SnsPlatform snsPlatform = createSnsPlatform(platformName);
                        mShareBoard.addPlatform(snsPlatform);
                    }
                }
            }
            mShareBoard.setShareboardclickCallback(mShareBoardlistener);
        }
        mShareBoard.show();
    }

    /**
     * Shares the stored title, link and picture URL to the tapped platform. Unlike the direct
     * builders it hands JShare the image URL rather than a decoded bitmap, and it sets no text.
     */
    private static ShareBoardlistener mShareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, String platform) {
            if (mAction == 9) {
                ShareParams shareParams = new ShareParams();
                shareParams.setShareType(3);
                shareParams.setTitle(share_title);
                shareParams.setShareType(3);
                shareParams.setUrl(share_url);
                shareParams.setImageUrl(share_imageurl);
                JShareInterface.share(platform, shareParams, mShareListener);
            }
        }
    };

    /**
     * Maps a platform name to the display-text key and icon names that
     * ShareBoard.createSnsPlatform takes. Unknown names show their own name as text and get empty
     * icon names.
     */
    private static SnsPlatform createSnsPlatform(String platformName) {
        String mShowWord = platformName;
        String mIcon = "";
        String mGrayIcon = "";
        String mKeyword = platformName;

        if (platformName.equals(Wechat.Name)) {
            mIcon = "jiguang_socialize_wechat";
            mGrayIcon = "jiguang_socialize_wechat";
            mShowWord = "jiguang_socialize_text_weixin_key";
        } else if (platformName.equals(WechatMoments.Name)) {
            mIcon = "jiguang_socialize_wxcircle";
            mGrayIcon = "jiguang_socialize_wxcircle";
            mShowWord = "jiguang_socialize_text_weixin_circle_key";
        } else if (platformName.equals(SinaWeibo.Name)) {
            mIcon = "jiguang_socialize_sina";
            mGrayIcon = "jiguang_socialize_sina";
            mShowWord = "jiguang_socialize_text_sina_key";
        }

        return ShareBoard.createSnsPlatform(mShowWord, mKeyword, mIcon, mGrayIcon, 0);
    }

    /**
     * Sends at once, with no download and no type-1 check; a type of 1 sends nothing only because
     * the builder's chain has no branch for it.
     */
    public static void shareWithDesc(Context mContext, int shareType, String shareTitle, String shareImg, String desc, String shareUrl) {
        ShareUtils.mContext = mContext.getApplicationContext();
        share_type = shareType;
        share_url = shareUrl;
        share_imageurl = shareImg;
        share_title = shareTitle;
        mDesc = desc;
        // A non-empty image URL still yields a null bitmap here, so both branches end up with the
        // iv_icon_share drawable.
        if (!TextUtils.isEmpty(shareImg)) {
            shareToPlatformWithDesc(true, null,mDesc);
        }
        else {

            shareToPlatformWithDesc(false, null,mDesc);
        }
    }

    /**
     * Like toShare but keeps desc in mDesc. With a picture URL the download callback goes through
     * shareToPlatform, which also reads mDesc, so the text is kept, but the fallback picture there
     * is ic_launcher.
     */
    public static void toShareWithDesc(Context mContext, int shareType, String shareTitle, String shareImg, String desc, String shareUrl) {
        ShareUtils.mContext = mContext.getApplicationContext();
        share_type = shareType;
        share_url = shareUrl;
        share_imageurl = shareImg;
        share_title = shareTitle;
        mDesc = desc;
        if (share_type==1) {
            return;
        }

        if (!TextUtils.isEmpty(share_imageurl)) {
            getSharePic(share_imageurl);
        }
        else {

            shareToPlatformWithDesc(false, null,mDesc);
        }
    }

    /**
     * Each outcome becomes a short toast text: success, failure with the throwable's message
     * appended, or cancellation. It is posted to handlerShare, so the toast appears on the
     * handler's thread whichever thread JShare calls back on.
     */
    private static PlatActionListener mShareListener = new PlatActionListener() {

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> data) {

            if (handlerShare != null) {
                Message message = handlerShare.obtainMessage();
                message.obj = "分享成功";
                handlerShare.sendMessage(message);
            }
        }

        @Override
        public void onError(Platform platform, int action, int errorCode, Throwable error) {
            if (handlerShare != null) {
                Message message = handlerShare.obtainMessage();
                message.obj = "分享失败:" + error.getMessage();
                handlerShare.sendMessage(message);
            }
        }

        @Override
        public void onCancel(Platform platform, int action) {
            if (handlerShare != null) {
                Message message = handlerShare.obtainMessage();
                message.obj = "分享取消";
                handlerShare.sendMessage(message);
            }
        }
    };

    /**
     * The no-argument constructor binds this handler to the looper of the thread that initialises
     * the class, and toasts are shown there. It falls back to the application context when no
     * entry point has set mContext yet.
     */
    private static Handler handlerShare = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String toastMsg = (String) msg.obj;
            if (mContext == null) {
                mContext = EApplication.getApplication().getApplicationContext();
            }
            ToastUtil.showToast(mContext, toastMsg, Toast.LENGTH_SHORT);
        }
    };
}
