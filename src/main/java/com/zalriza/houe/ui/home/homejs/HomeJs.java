/*
 * Exposes Android actions to web pages in a WebView through @JavascriptInterface methods, each
 * bound to the Activity given at construction. Calls that touch views or start screens are mostly
 * posted to the UI thread with runOnUiThread, because bridge methods run on a WebView background
 * thread; the rest act directly from that thread. The five-argument toShare stores its arguments
 * in the share_* fields and may fetch the image through the application's Volley queue.
 * shareToPlatform then builds ShareParams and passes them to JShare with mShareListener, whose
 * results reach handlerShare and are shown as toasts.
 */
package com.zalriza.houe.ui.home.homejs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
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
import com.dordevio.managerapp.colorcode.zxing.client.android.CaptureActivity;
import com.zalriza.common.constants.CommonServerConstant;
import com.zalriza.common.utils.LogUtil;
import com.zalriza.houe.EApplication;
import com.zalriza.houe.ui.action.EditActionActivity;
import com.zalriza.houe.ui.groups.GroupMemberChoiceActivity;
import com.zalriza.houe.ui.groups.MyGroupsActivity;
import com.zalriza.houe.ui.home.HomeActivity;
import com.zalriza.houe.ui.home.activity.UploadPhotodActivity;
import com.zalriza.houe.ui.home.contact.util.StartActivityUtils;
import com.zalriza.houe.ui.home.mine.IFollowActivity;
import com.zalriza.houe.ui.home.mine.MyFollowerActivity;
import com.zalriza.houe.ui.home.mine.MyIconEditActivity;
import com.zalriza.houe.ui.home.mine.VisitRecordActivity;
import com.zalriza.houe.ui.home.picture.PictureChoice;
import com.zalriza.houe.ui.web.WebActivity;
import com.zalriza.houe.utils.AccountUtil;
import com.zalriza.houe.utils.CaiMaUtils;
import com.zalriza.houe.utils.GotoUtils;
import com.zalriza.houe.utils.MyDataCleanManager;
import com.zalriza.houe.utils.ShareUtils;
import com.zalriza.houe.utils.ToastUtil;
import com.zalriza.houe.utils.jshare.ShareBoard;
import com.zalriza.houe.utils.jshare.ShareBoardlistener;
import com.zalriza.houe.utils.jshare.SnsPlatform;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * Some methods cast the held activity to HomeActivity or WebActivity without checking, so they
 * expect the page to be hosted by that kind of screen.
 */
public class HomeJs implements Serializable {

    /**
     * Host screen; every intent, toast, broadcast and finish call in this class goes through it.
     */
    private Activity activity;

    /**
     * Custom action string for a directory scan broadcast, sent by scanDirAsync.
     */
    public static final String ACTION_MEDIA_SCANNER_SCAN_DIR = "android.intent.action.MEDIA_SCANNER_SCAN_DIR";
    public static int HOME_REQUEY = 10001;

    /**
     * Replaced by a new instance on every shareToPlatform call, so it holds only the parameters of
     * the latest share.
     */
    private ShareParams shareParams;

    /**
     * These defaults last until the five-argument toShare overwrites all of them. shareToPlatform
     * and the share board listener read the fields only when they run, so a second toShare call
     * made while an image is still downloading changes what the first download ends up sharing.
     */
    private String share_url = "https://www.jiguang.cn";
    private String share_content = "JShare SDK支持主流社交平台、帮助开发者轻松实现社会化功能！";
    private String share_title = " 欢迎使用极光社会化组件JShare";
    private String share_imageurl = "http://img2.3lian.com/2014/f5/63/d/23.jpg";
    /**
     * In shareToPlatform, 2 selects Sina Weibo, 3 WeChat friends and 4 WeChat Moments; the
     * five-argument toShare returns early for 1 after storing the fields.
     */
    private int share_type = 1;

    /**
     * Keeps the activity reference; field initialisers, including handlerShare, run on the calling
     * thread at this point.
     */
    public HomeJs(Activity activity) {
        this.activity = activity;
    }

    /**
     * Acts only when the host is a WebActivity; on any other host the call does nothing.
     */
    @JavascriptInterface
    public void fullscreen() {
        if (activity instanceof WebActivity) {
            ((WebActivity) activity).fullScreen();
        }
    }

    /**
     * Casts the host to HomeActivity on the UI thread and turns the code image display on.
     */
    @JavascriptInterface
    public void showMyCodeImg() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((HomeActivity) activity).setOpenMyCode(true);
            }
        });
    }

    /**
     * When logged in, opens the user's own home page in a WebActivity; otherwise shows the login
     * dialog and opens nothing.
     */
    @JavascriptInterface
    public void PersonalHomePage() {
        if (GotoUtils.isLogin(activity)) {
            // The current user id fills both the uid and fid segments, e.g. id 42 gives a path
            // ending in /home/uid/42/fid/42/type/app after the server base.
            String webUrl = CommonServerConstant.SERVER_IP_PORT + "/Admin/UserCenter/usercenter/#!/home/uid/" + AccountUtil.getUserId(activity) + "/fid/" + AccountUtil.getUserId(activity) + "/type/app";
            Intent intent = new Intent(activity, WebActivity.class);
            intent.putExtra("webUrl", webUrl);
            activity.startActivity(intent);
        } else {
            StartActivityUtils.showLoginDialog(activity);
        }
    }

    /**
     * On a HomeActivity this only hides the code image; on any other host the whole screen is
     * finished.
     */
    @JavascriptInterface
    public void closeMyCodeImg() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //关闭按钮不显示了,就直接调用finish
                if (activity instanceof HomeActivity) {
                    ((HomeActivity) activity).setOpenMyCode(false);
                } else {
                    activity.finish();
                }
            }
        });
    }

    /**
     * Opens the app's store listing through a market: URI with ACTION_VIEW, started directly from
     * the bridge thread.
     */
    @JavascriptInterface
    public void getNewVersionApp() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=com.zalriza.houe"));
        activity.startActivity(intent);
    }

    /**
     * 判断是否需要跟新
     */
    public boolean checkIfHasNewVersion() {
        // True only when the host is a WebActivity whose has_new_version flag is set. Without
        // @JavascriptInterface this method is not reachable from page scripts.
        return (activity instanceof WebActivity) && ((WebActivity) activity).has_new_version;
    }

    /**
     * Finishes the host directly from the bridge thread, with no runOnUiThread hop.
     */
    @JavascriptInterface
    public void closeLoginPanel() {
        Log.i("5.11", "关闭当前页");
        activity.finish();
    }

    /**
     * On a HomeActivity this shows the tab bar, but on any other host it finishes the screen;
     * hideTab, below, does nothing on other hosts.
     */
    @JavascriptInterface
    public void showTab() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity instanceof HomeActivity) {
                    ((HomeActivity) activity).showTab(true);
                } else {
                    activity.finish();
                }

            }
        });
    }

    /**
     * Hides the tab bar only on a HomeActivity; on any other host the call has no effect.
     */
    @JavascriptInterface
    public void hideTab() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity instanceof HomeActivity) {
                    ((HomeActivity) activity).showTab(false);
                }
            }
        });
    }

    /**
     * Position is marked final so the anonymous Runnable can capture it; it is handed to
     * HomeActivity.switchTab unchanged.
     */
    @JavascriptInterface
    public void switchTab(final int position) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((HomeActivity) activity).switchTab(position);
            }
        });

    }

    /**
     * 是否开启图片的收藏
     *
     * @param msg
     */
    @JavascriptInterface
    public void openImageStatus(final String msg) {
        // Null or empty msg is ignored. Inside, only "0" and "1" change the setting, so a value
        // such as "2" does nothing.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (msg.equals("0")) {
                    ((HomeActivity) activity).setOpenImage(false);
                } else if (msg.equals("1")) {
                    ((HomeActivity) activity).setOpenImage(true);
                }
            }
        });
    }

    /**
     * 控制评论
     *
     * @param type
     */
    @JavascriptInterface
    public void clickComment(int type) {
        // Only type 1 yields true; 0, 2 or any other value pass false to showCommonUI.
        boolean isComment = false;
        if (type == 1) {
            isComment = true;
        }
        // isComment is reassigned above, so it is not effectively final; this copy lets the
        // Runnable capture it.
        final boolean finalIsComment = isComment;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((HomeActivity) activity).showCommonUI(finalIsComment);
            }
        });
    }

    @JavascriptInterface
    public void clickMyGroups() {
        // Starts the groups list on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(new Intent(activity, MyGroupsActivity.class));
            }
        });
    }

    @JavascriptInterface
    public void VisitRecord() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(new Intent(activity, VisitRecordActivity.class));
            }
        });
    }

    @JavascriptInterface
    public void uploadPhoto(final int photoSize, final String photoType) {
        // Started for a result with request code 12345, passing photoSize and photoType as extras;
        // the host's onActivityResult must match that code to receive the upload outcome.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.startActivityForResult(new Intent(activity, UploadPhotodActivity.class).putExtra("photoSize", photoSize).putExtra("photoType", photoType), 12345);
            }
        });

    }

    /**
     * This method and the two after it only forward to GotoUtils on the UI thread, passing bid and
     * uid through where given.
     */
    @JavascriptInterface
    public void startMyShangji() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GotoUtils.gotoMyShangji(activity);
            }
        });
    }

    @JavascriptInterface
    public void startShangjiDetails(final String bid, final String uid) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GotoUtils.gotoShangJiDetails(activity, bid, uid);
            }
        });
    }

    @JavascriptInterface
    public void publishShangji() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GotoUtils.gotoReleaseShangji(activity);
            }
        });
    }

    @JavascriptInterface
    public void ShareMyHomePage(final String title, final String desc, final String webUrl, final String sharePage) {
        // The four page strings go to the member choice screen as extras named after the
        // parameters.
        Log.i("TAG", "ShareMyHomePage：" + webUrl);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, GroupMemberChoiceActivity.class);
                intent.putExtra("sharePage", sharePage);
                intent.putExtra("title", title);
                intent.putExtra("desc", desc);
                intent.putExtra("webUrl", webUrl);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * 弹出IM 聊天页面，msg 格式为 "targetId,targetName"
     *
     * @param msg
     */
    @JavascriptInterface
    public void startChat(String msg) {
        LogUtil.i("LoginJs", "JS调用了Android的hideTab方法 msg==" + msg);
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // The message must split into exactly two parts: "12,name" opens a chat with id 12 and
        // title name, while "12" or "12,a,b" is dropped. Java's split discards trailing empty
        // strings, so "12," also gives one part and is dropped.
        String[] params = msg.split(",");
        if (params == null || params.length != 2) {
            return;
        }
        final String targetId = params[0];
        final String targetName = params[1];
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RongIM.getInstance().startPrivateChat(activity, targetId, targetName);
            }
        });
    }

    /**
     * 更新当前用户的头像并发送广播
     *
     * @param msg
     */
    @JavascriptInterface
    public void savePicture(final String msg) {
        // Null or empty msg is ignored; otherwise msg becomes the avatar URI.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Rebuilds the IM current user from the stored id and nickname plus the new
                // avatar, then broadcasts com.broadcast.mine with no extras so registered
                // receivers can refresh.
                String userID = AccountUtil.getUserId(activity);
                String userNickName = AccountUtil.getUserNickname(activity);
                RongIM.getInstance().setCurrentUserInfo(new UserInfo(userID, userNickName, Uri.parse(msg)));
                Intent intent = new Intent();
                intent.setAction("com.broadcast.mine");
                activity.sendBroadcast(intent);
            }
        });
    }

    /**
     * 修改头像
     *
     * @param msg
     */
    @JavascriptInterface
    public void modifyPortrait(final String msg) {
        // Same avatar update as savePicture but without the broadcast.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String userID = AccountUtil.getUserId(activity);
                String userNickName = AccountUtil.getUserNickname(activity);
                RongIM.getInstance().setCurrentUserInfo(new UserInfo(userID, userNickName, Uri.parse(msg)));
            }
        });
    }

    @JavascriptInterface
    public void noAuthority() {
        // Forwards to the VIP dialog; redmember below does the same.
        GotoUtils.gotoVipDialog(activity);
    }

    /**
     * 粉丝
     * 关注
     *
     * @param type
     */
    @JavascriptInterface
    public void openMyPage(String type, String uid) {
        Intent intent;
        // Only "2" opens the follower list; any other value, including null, which String.valueOf
        // turns into "null", opens IFollowActivity. uid is passed to either screen.
        if ("2".equals(String.valueOf(type))) {
            intent = new Intent(activity, MyFollowerActivity.class);
            intent.putExtra("uid", uid);
        } else {
            intent = new Intent(activity, IFollowActivity.class);
            intent.putExtra("uid", uid);
        }
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void clearCache() {
        LogUtil.i("LoginJs", "JS调用了Android的clearCache方法 msg==");
        // Cache clearing runs on the bridge thread with the application context. The toast is
        // posted to the UI thread only after it succeeds; any exception is logged and no toast
        // appears.
        try {
            MyDataCleanManager.clearAllCache(activity.getApplicationContext());
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    ToastUtil.showToast(activity, "清理完成", Toast.LENGTH_SHORT);
                }
            });
        } catch (Exception e) {
            LogUtil.i("LoginJs", "清理缓存失败");
        }
    }

    @JavascriptInterface
    public void unLogin() {
        // Casts the host to WebActivity and calls its unLogin from the bridge thread.
        Log.i("unLogin", "JS调用了Android的unLogin方法 msg==");
        ((WebActivity) activity).unLogin();
    }

    @JavascriptInterface
    public void startCollection() {
        GotoUtils.gotoMyActivityCollection(activity);
    }

    @JavascriptInterface
    public void toScanCode() {
        // The no-argument variant always uses scanType 1 and waits for a result under request code
        // 32564.
        Intent intent = new Intent(activity, CaptureActivity.class);
        intent.putExtra("userId", AccountUtil.getUserId(activity));
        intent.putExtra("scanType", 1);
        activity.startActivityForResult(intent, 32564);
    }

    @JavascriptInterface
    public void toScanCode(int scanType, String aid) {
        // This variant passes the caller's scanType and aid and starts the scanner without waiting
        // for a result.
        Intent intent = new Intent(activity, CaptureActivity.class);
        intent.putExtra("userId", AccountUtil.getUserId(activity));
        intent.putExtra("scanType", scanType);
        intent.putExtra("aid", aid);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void toConsultationChat(String id, String name) {
        // The consultation chat opens only for a logged-in user; otherwise the login dialog is
        // shown.
        if (GotoUtils.isLogin(activity)) {
            RongIM.getInstance().startPrivateChat(activity, id, name);
        } else {
            StartActivityUtils.showLoginDialog(activity);
        }

    }

    @JavascriptInterface
    public void MyRelease() {
        // Uses the stored id of the current user as the owner of the listed releases.
        String userId = AccountUtil.getUserId(activity);
        GotoUtils.gotoMyRelease(activity, userId);
    }

    @JavascriptInterface
    public void openMyPage(String fid) {
        // The one-argument openMyPage opens a business card for fid, unlike the two-argument
        // version, which opens follow lists.
        GotoUtils.gotoBusinessCard(activity, fid);
    }

    /**
     * 选择图片
     *
     * @param imageSize
     */
    @JavascriptInterface
    public void startPictureChoies(int imageSize) {
        // Each call builds a new PictureChoice for the host and asks it for imageSize pictures.
        PictureChoice picture = new PictureChoice(activity);
        picture.startImage(imageSize);
    }

    @JavascriptInterface
    public void saveCodePic(final String picUrl) {
        // The toast is issued from the bridge thread before the download is posted to the UI
        // thread.
        ToastUtil.showToast(activity, "首页扫码...", Toast.LENGTH_LONG);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any exception from the download is swallowed, so the page gets no signal of
                // failure.
                try {
                    CaiMaUtils.downloadPic(activity, picUrl);
                } catch (Exception e) {
                }
            }
        });

    }


    @JavascriptInterface
    public void dialogUnLogin() {
        StartActivityUtils.showLoginDialog(activity);
    }

    @JavascriptInterface
    public void dialogUnLogin(boolean isFromShiYeErJi) {
        // Passes the flag through to the login dialog; the no-argument overload above uses the
        // dialog's default form.
        StartActivityUtils.showLoginDialog(activity, isFromShiYeErJi);
    }


    @JavascriptInterface
    public void redmember() {
        GotoUtils.gotoVipDialog(activity);
    }

    @JavascriptInterface
    public void toEditContent(final String shortInfo) {
        // Opens the editor with shortInfo for a result under request code 22222, which the host
        // must handle.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, EditActionActivity.class);
                intent.putExtra("shortInfo", shortInfo);
                activity.startActivityForResult(intent, 22222);
            }
        });
    }


    public void scanFileAsync(Context ctx, String filePath) {
        // Asks the media scanner to index one file by broadcast; the method returns as soon as the
        // broadcast is sent.
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(Uri.fromFile(new File(filePath)));
        ctx.sendBroadcast(scanIntent);
    }

    /**
     * 文件扫描
     *
     * @param ctx
     * @param dir
     */
    public void scanDirAsync(Context ctx, String dir) {
        // Same as scanFileAsync but for a whole directory, using the custom action constant.
        Intent scanIntent = new Intent(ACTION_MEDIA_SCANNER_SCAN_DIR);
        scanIntent.setData(Uri.fromFile(new File(dir)));
        ctx.sendBroadcast(scanIntent);
    }

    public void insertImageToSystemGallery(Context context, String filePath, Bitmap bitmap) { //把文件插入到系统图库

        // Inserts the bitmap itself as a new gallery image with empty title and description;
        // filePath is used only for the scan broadcast that follows.
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "", "");
        //保存图片后发送广播通知更新数据库

        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        Uri uri = Uri.fromFile(new File(filePath));
        intent.setData(uri);
        context.sendBroadcast(intent);
    }

    /**
     * 打电话功能
     *
     * @param phomeNum
     */
    @JavascriptInterface
    public void toCall(String phomeNum) {
        // Delegates to callConatacPhone, which checks its input before dialing.
        callConatacPhone(phomeNum);
    }

    /**
     * 打电话功能
     */
    private void callConatacPhone(String phomeNum) {
        // Returns silently when there is no activity or the number is null or empty.
        if (activity == null || TextUtils.isEmpty(phomeNum))
            return;
        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
        // the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phomeNum));
        activity.startActivity(intent);
    }

    /**
     * 复制功能
     *
     * @param str
     */
    @JavascriptInterface
    public void copyClipboard(String str) {
        // Forwards to toCopy, which also shows a confirmation toast.
        toCopy(str);
    }

    /**
     * 复制字符串
     *
     * @param copyStr
     */
    private void toCopy(final String copyStr) {
        // Uses the android.text ClipboardManager, whose setText stores plain text only.
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(copyStr);
        ToastUtil.showToast(activity, "复制成功", Toast.LENGTH_SHORT);
    }

    /**
     * js 调用 app 关闭webView
     */
    @JavascriptInterface
    public void appBack() {
        // Closes the host screen directly from the bridge thread.
        activity.finish();
    }

    /**
     * 解除好友的关系
     */
    @JavascriptInterface
    public void relieveFriend() {
        // Sends the com.broadcast.haoyou action with no extras; receivers registered for it do the
        // actual unfriending work.
        Intent intent = new Intent();
        intent.setAction("com.broadcast.haoyou");
        activity.sendBroadcast(intent);
    }

    /**
     * 头像编辑
     */
    @JavascriptInterface
    public void photoImage(String photoImageUrl) {
        // Passes the page's image URL as headIconUrl to the icon editor.
        Intent intent = new Intent(activity, MyIconEditActivity.class);
        intent.putExtra("headIconUrl", photoImageUrl);
        activity.startActivity(intent);
    }

    /**
     * Built lazily by showBroadView on first use and reused on later calls.
     */
    private ShareBoard mShareBoard;

    /**
     * The share board listener shares only while this equals 9; no code in this class assigns it
     * another value.
     */
    private int mAction = 9;


    /**
     * 分享
     *
     * @param shareType   分享类型
     * @param shareTitle  分享标题
     * @param shareImg    分享图片
     * @param shareUrl    分享链接
     */
    @JavascriptInterface
    public void toShare(final int shareType, final String shareTitle, final String shareImg, final String shareUrl) {
        // The four-argument variant delegates to ShareUtils and leaves the share_* fields
        // unchanged.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShareUtils.toShare(activity, shareType, shareTitle, shareImg, shareUrl);
            }
        });
    }


    @JavascriptInterface
    public void startPersonalPage(final String uid) {
        // Opens the profile for uid through GotoUtils on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GotoUtils.gotoUserData(activity, uid);
            }
        });
    }

    /**
     * 拨打电话
     *
     * @param phone
     */
    @JavascriptInterface
    public void call(String phone) {
        Log.i("拨打电话", "phone：" + phone);
        // Unlike toCall there is no empty check; a null phone is concatenated as "tel:null".
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void editUserInfo(String userInfo) {
        // Only logs the received string; no user data is updated.
        Log.i("更新用户信息", "userInfo：" + userInfo);
    }

    @JavascriptInterface
    public void toShare(int shareType, String shareTitle, String shareImg, String shareUrl, String desc) {
        // Every argument is stored before the type check, so a type 1 call still replaces the
        // fields that later shares read.
        share_type = shareType;
        share_url = shareUrl;
        share_imageurl = shareImg;
        share_title = shareTitle;
        share_content = desc;
        if (share_type == 1) {
            return;
        }
        // For example, type 3 with an image URL downloads the bitmap and then shares to WeChat
        // friends with it, while an empty URL shares at once without image data.
        if (!TextUtils.isEmpty(share_imageurl)) {
            getSharePic(share_imageurl);
        } else {
            shareToPlatform(false, null);
        }
    }

    private void getSharePic(String imaUrl) {
        // A max width and height of 0 make Volley decode the image at full size, and RGB_565 uses
        // two bytes per pixel. A null bitmap or a failed request both fall back to sharing without
        // an image.
        ImageRequest imageRequest = new ImageRequest(
                imaUrl,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        if (response != null) {
                            shareToPlatform(true, response);
                        } else {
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

        // The request queue comes from the application object, so the host application must be an
        // EApplication.
        EApplication application = (EApplication) activity.getApplication();
        application.getHttpQueues().add(imageRequest);
    }

    /**
     * 分享
     */
    private void shareToPlatform(boolean isHaveIma, Bitmap img) {

        shareParams = new ShareParams();

        // Share type 3 is set on every share built here.
        shareParams.setShareType(3);

        shareParams.setTitle(share_title);
        shareParams.setText(share_content);
        shareParams.setUrl(share_url);
        // Image data is attached only when a bitmap was obtained.
        if (isHaveIma) {
            shareParams.setImageData(img);
        }
        /**
         * 分享类型〔2新浪微博3微信好友4微信朋友圈〕
         */
        if (share_type == 2) {
            // A share_type other than 2, 3 or 4 builds the parameters but shares nothing.
            JShareInterface.share(SinaWeibo.Name, shareParams, mShareListener);
        } else if (share_type == 3) {
            JShareInterface.share(Wechat.Name, shareParams, mShareListener);
        } else if (share_type == 4) {
            JShareInterface.share(WechatMoments.Name, shareParams, mShareListener);
        }
    }

    /**
     * 创建分享板
     */
    private void showBroadView() {
        // Built once: each name in JShare's platform list becomes a board entry unless it is empty
        // or one of the two excluded names. Later calls skip this block and only show the existing
        // board.
        if (mShareBoard == null) {
            mShareBoard = new ShareBoard(activity);
            List<String> platforms = JShareInterface.getPlatformList();
            if (platforms != null) {
                for (String temp : platforms) {
                    if (!TextUtils.isEmpty(temp) && (!temp.equals("WechatFavorite")) && (!temp.equals("SinaWeiboMessage"))) {
                        SnsPlatform snsPlatform = createSnsPlatform(temp);
                        mShareBoard.addPlatform(snsPlatform);
                    }
                }
            }
            mShareBoard.setShareboardclickCallback(mShareBoardlistener);
        }
        mShareBoard.show();
    }

    /**
     * 分享板的点击事件
     */
    private ShareBoardlistener mShareBoardlistener = new ShareBoardlistener() {

        @Override
        public void onclick(SnsPlatform snsPlatform, String platform) {
            // Shares title, URL and image URL to the clicked platform; share_content is not set
            // here, and the image goes by URL rather than as a bitmap.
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

    private SnsPlatform createSnsPlatform(String platformName) {
        // Unknown platforms keep their raw name as label and keyword with empty icon names; the
        // three known platforms get resource names for label and icons.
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
     * The no-argument Handler binds to the looper of the thread that constructs HomeJs, so share
     * results from any thread are shown as toasts on that thread.
     */
    private Handler handlerShare = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String toastMsg = (String) msg.obj;
            ToastUtil.showToast(activity, toastMsg, Toast.LENGTH_SHORT);
        }
    };

    /**
     * Each outcome posts one message carrying the toast text; onError appends the throwable's
     * message to the failure text.
     */
    private PlatActionListener mShareListener = new PlatActionListener() {
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
            if (handlerShare != null) {
                Message message = handlerShare.obtainMessage();
                message.obj = "分享成功";
                handlerShare.sendMessage(message);
            }
        }

        @Override
        public void onError(Platform platform, int action, int errorCode, final Throwable error) {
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


    @JavascriptInterface
    public void upheadimg() {
        // Only writes a log line; no upload is started here.
        Log.e("uploadurlXXXXXXXX", "HomeActivity");
    }

}
