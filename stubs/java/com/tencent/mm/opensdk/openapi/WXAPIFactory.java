package com.tencent.mm.opensdk.openapi;

import android.content.Context;

/**
 * Stand-in for the chat app's open SDK factory (com.tencent.mm.opensdk.openapi, not served): a
 * sign-in and pay service the project does not rebuild. Its api takes the registration and does
 * nothing more.
 */
public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }
        };
    }
}
