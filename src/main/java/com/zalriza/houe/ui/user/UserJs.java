/*
 * Object exposed to page JavaScript. Its startChat method takes "id,name", and anything that does
 * not split into exactly two parts is ignored.
 */
package com.zalriza.houe.ui.user;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.zalriza.common.utils.LogUtil;

import io.rong.imkit.RongIM;

import java.io.Serializable;

public class UserJs implements Serializable {

    private Activity activity;

    public UserJs(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void startChat(String msg) {
        LogUtil.i("LoginJs", "JS调用了Android的hideTab方法 msg==" + msg);

        if (TextUtils.isEmpty(msg)) {
            return;
        }
        String[] params = msg.split(",");
        // Example: "7,abc" opens a chat with id 7 and name abc; "7,a,b" gives three parts and is
        // dropped.
        if (params == null || params.length != 2) {
            return;
        }
        final String targetId = params[0];
        final String targetName = params[1];
        // JavaScript interface calls arrive on a WebView background thread, so starting the chat
        // is posted to the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RongIM.getInstance().startPrivateChat(activity, targetId, targetName);
            }
        });

    }
}
