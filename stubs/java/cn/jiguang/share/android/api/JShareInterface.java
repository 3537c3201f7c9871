package cn.jiguang.share.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.jiguang.share.wechat.Wechat;
import cn.jiguang.share.wechat.WechatMoments;
import cn.jiguang.share.weibo.SinaWeibo;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the share SDK's entry (cn.jiguang.share.android.api, not served). There is no share
 * cloud and no social app to hand the content to: a share is kept in {@link #sLastShareParams}
 * and reported to the listener, on the main thread, as cancelled.
 */
public class JShareInterface {
    private static final int ACTION_SHARE = 9;

    /**
     * The content of the latest share, and the platform it went to.
     */
    public static volatile ShareParams sLastShareParams;
    public static volatile String sLastPlatformName;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
        AbsPlatform.sApplicationContext = context.getApplicationContext();
    }

    public static void share(String platformName, ShareParams params, final PlatActionListener listener) {
        sLastShareParams = params;
        sLastPlatformName = platformName;
        if (listener == null) {
            return;
        }
        final Platform platform = new Platform(platformName);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onCancel(platform, ACTION_SHARE);
            }
        });
    }

    public static List<String> getPlatformList() {
        return Arrays.asList(Wechat.Name, WechatMoments.Name, SinaWeibo.Name);
    }
}
