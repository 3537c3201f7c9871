/*
 * Shows toasts through the application context. A centered variant is offered, along with short
 * and long shortcuts that use the global EApplication context instead of a passed one.
 */
package com.zalriza.houe.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.zalriza.houe.EApplication;

/**
 * 提示工具。duration 为 Toast.LENGTH_SHORT / Toast.LENGTH_LONG
 */
public class ToastUtil {

    public static void showToast(Context context, String msg, int duration) {
        Toast.makeText(context.getApplicationContext(), msg, duration).show();
    }

    /**
     * 居中显示
     */
    public static void showToastCenter(Context context, String msg, int duration) {
        Toast toast = Toast.makeText(context.getApplicationContext(), msg, duration);
        // Zero offsets put the toast exactly at the screen center.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 用全局 Context 显示短提示
     */
    public static void shortToast(String msg) {
        // EApplication.mApplicationContext must already be set when these shortcuts run.
        showToast(EApplication.mApplicationContext, msg, Toast.LENGTH_SHORT);
    }

    /**
     * 用全局 Context 显示长提示
     */
    public static void longToast(String msg) {
        showToast(EApplication.mApplicationContext, msg, Toast.LENGTH_LONG);
    }
}
