/*
 * Opens a screen that only shows the pay-loading layout. Both launchers start it for a result with
 * request code 100, so the caller sees the outcome in its own onActivityResult.
 */
package com.zalriza.houe.ui.home.mytrade;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.zalriza.houe.R;

public class PayLoadingActivity extends AppCompatActivity {
    public static String pay_id;
    public static final String PAY_RESULT = "com.moshangjian.success";
    public static final boolean sendBroadcast = true;

    private static final int SDK_PAY_FLAG = 1;
    private String payType;
    private int payWay;
    private String productId;
    private String totelFee;
    private String id;
    private String msg_id;
    private String author_id;
    private String text;
    private String chat_type;
    private String target_id;
    private String doctor_level_selected;

    /**
     * Launches with no extras. createInstance below is the launcher that carries the order and
     * chat details.
     */
    public static void newInstance(Activity context) {
        Intent intent = new Intent(context, PayLoadingActivity.class);
        context.startActivityForResult(intent,100);
    }

    /**
     * @param payWay         支付方式
     */
    public static void createInstance(Activity context, int payWay, String payType, String productId, String totelFee, String id, String msg_id, String author_id, String chat_type, String target_id, String text) {
        // Each argument goes in as an extra under a key spelled like its parameter. payWay is
        // stored as an int and the rest as strings, so a reader needs getIntExtra for payWay and
        // getStringExtra for the others.
        Intent intent = new Intent(context, PayLoadingActivity.class);
        intent.putExtra("payType", payType);
        intent.putExtra("payWay", payWay);
        intent.putExtra("productId", productId);
        intent.putExtra("totelFee", totelFee);
        intent.putExtra("id", id);
        intent.putExtra("msg_id", msg_id);
        intent.putExtra("author_id", author_id);
        intent.putExtra("chat_type", chat_type);
        intent.putExtra("target_id", target_id);
        intent.putExtra("text", text);
        context.startActivityForResult(intent,100);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pay_loading);

        getIntent();

    }
}
