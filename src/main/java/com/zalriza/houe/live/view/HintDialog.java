/*
 * Builds and shows a one-button AlertDialog. The Builder collects title, message, button text and
 * a dismiss listener, and show() creates a new dialog each time it is called. Because the dialog
 * cannot be cancelled, the button is the only way to close it, and closing it runs the dismiss
 * listener.
 */
package com.zalriza.houe.live.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 只有一个按钮的提示框（如直播间解散），关闭时回调 dismissListener
 */
public class HintDialog extends AlertDialog {

    protected HintDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context mContext;
        private String mTittle;
        private String mContent;
        private String mButtonText;
        private DialogInterface.OnDismissListener mDismissListener;

        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder setTittle(String tittle) {
            this.mTittle = tittle;
            return this;
        }

        public Builder setContent(String content) {
            this.mContent = content;
            return this;
        }

        public Builder setButtonText(String buttonText) {
            this.mButtonText = buttonText;
            return this;
        }

        public Builder setDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.mDismissListener = dismissListener;
            return this;
        }

        /**
         * Each call creates and shows a new dialog; it does not reuse an earlier one.
         */
        public HintDialog show() {
            HintDialog dialog = new HintDialog(mContext);
            dialog.setTitle(mTittle);
            dialog.setMessage(mContent);
            // Back and outside touches do nothing, so the dismiss listener runs only after the
            // button is pressed.
            dialog.setCancelable(false);
            dialog.setButton(BUTTON_POSITIVE, mButtonText, new OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    // Dismissing here is what triggers mDismissListener, set just below.
                    d.dismiss();
                }
            });
            dialog.setOnDismissListener(mDismissListener);
            dialog.show();
            return dialog;
        }
    }
}
