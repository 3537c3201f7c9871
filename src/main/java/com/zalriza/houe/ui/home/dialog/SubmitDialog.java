/*
 * Builds and shows a modal success dialog that the user can close only with its confirm button,
 * then calls the listener once it is dismissed. Nothing is returned, so the caller can't close it.
 */
package com.zalriza.houe.ui.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zalriza.houe.R;

/**
 * 提交成功的提示框，点“确定”关闭后回调
 */
public class SubmitDialog {

    public interface OnDismissClickedListener {
        void onDismissClick();
    }

    public static void createSubmitDialog(Context context, final OnDismissClickedListener listener) {
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_submit, null);
        final Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
        // Neither the back key nor an outside tap closes it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(v);
        TextView sure = (TextView) v.findViewById(R.id.submit_sure_button);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // The callback is tied to dismissal rather than to the button, so it runs however the
        // dialog is dismissed. A null listener is allowed.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (listener != null) {
                    listener.onDismissClick();
                }
            }
        });
        dialog.show();
    }
}
