/*
 * Stand-in for the colour-code/QR scanner screen (camera capture and native decoder, a device,
 * not rebuilt). A plain screen built in code: it takes the caller's extras, and when a code is
 * read (onCodeRead, the camera's part, called by a test as the camera would) it tells the open
 * pages by the "com.broadcast.home" broadcast with the scan type, hands the text back as the
 * result, and closes.
 */
package com.dordevio.managerapp.colorcode.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class CaptureActivity extends Activity {
    /** Broadcast that the pages listening for a scan receive. */
    private static final String ACTION_HOME = "com.broadcast.home";
    /** Extra holding the text that was read, in the broadcast and the result. */
    public static final String EXTRA_RESULT = "result";

    /** Head picture URL of the signed-in user, set by the app before the scanner opens. */
    public static String url;

    private String mUserId;
    private int mScanType;
    private String mAid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mUserId = intent.getStringExtra("userId");
        mScanType = intent.getIntExtra("scanType", 0);
        mAid = intent.getStringExtra("aid");

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        TextView hint = new TextView(this);
        hint.setText("将二维码放入框内，即可自动扫描");
        hint.setTextColor(Color.WHITE);
        root.addView(hint, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
    }

    /**
     * A code was read. Sends "com.broadcast.home" with the int extra "scanType" given by the
     * caller and the text under EXTRA_RESULT, sets it as the result and finishes.
     */
    public void onCodeRead(String text) {
        Intent broadcast = new Intent(ACTION_HOME);
        broadcast.putExtra("scanType", mScanType);
        broadcast.putExtra(EXTRA_RESULT, text);
        sendBroadcast(broadcast);

        Intent data = new Intent();
        data.putExtra(EXTRA_RESULT, text);
        setResult(RESULT_OK, data);
        finish();
    }
}
