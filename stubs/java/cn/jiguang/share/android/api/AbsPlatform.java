package cn.jiguang.share.android.api;

import android.content.Context;

/**
 * Stand-in for the share SDK's platform base (cn.jiguang.share.android.api, not served): holds the
 * context given to JShareInterface.init.
 */
public abstract class AbsPlatform {
    static Context sApplicationContext;

    public static Context getApplicationContext() {
        return sApplicationContext;
    }
}
