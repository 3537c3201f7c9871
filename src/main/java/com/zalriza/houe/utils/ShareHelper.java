/*
 * Opens the system chooser for sharing plain text, using the text itself as the chooser title.
 */
package com.zalriza.houe.utils;

import android.content.Intent;

import com.zalriza.houe.EApplication;

/**
 * 用系统分享面板分享一段文字
 */
public class ShareHelper {

    public static void share(String text) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(send, text);
        // This flag is needed because the activity is started from the application context, not
        // from an Activity.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        EApplication.mApplicationContext.startActivity(chooser);
    }
}
