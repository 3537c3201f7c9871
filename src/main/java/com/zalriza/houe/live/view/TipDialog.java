/*
 * Wraps an AlertDialog with "确定" and "取消" buttons. The constructor builds the dialog once with the
 * given text, and show() displays it only if it is not already visible. Each button reports to the
 * listener if one is set, and the dialog cannot be cancelled, so closing it always goes through
 * one of the two callbacks.
 */
package com.zalriza.houe.live.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 两个按钮的提示框（如使用流量播放的确认）
 */
public class TipDialog {

    public interface OnTipDialogListener {
        /**
         * 点“确定”
         */
        void onSure();

        /**
         * 点“取消”
         */
        void onCancel();
    }

    private AlertDialog mDialog;

    public TipDialog(Activity activity, String content, final OnTipDialogListener listener) {
        // Built once here, so repeated show() calls reuse the same dialog and its listener.
        mDialog = new AlertDialog.Builder(activity)
                .setMessage(content)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A null listener is allowed; the button then only closes the dialog.
                        if (listener != null)
                            listener.onSure();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null)
                            listener.onCancel();
                    }
                })
                .create();
    }

    public void show() {
        // Prevents stacking a second show on a dialog that is already visible.
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }
}
