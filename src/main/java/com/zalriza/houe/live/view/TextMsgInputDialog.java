/*
 * Bottom-anchored dialog for typing a chat message. Pressing the confirm button trims the text,
 * rejects empty input with a toast, passes the text to the listener, clears the field and closes.
 * Every close path goes through the overridden dismiss, which first hides the soft keyboard.
 */
package com.zalriza.houe.live.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalriza.houe.R;

/**
 * 直播间底部的文字输入框，点发送把文字交给 OnTextSendListener
 */
public class TextMsgInputDialog extends Dialog {

    private EditText mMessageEditText;
    private OnTextSendListener mOnTextSendListener;

    public interface OnTextSendListener {
        /**
         * @param tanmuOpen 是否以弹幕发送
         */
        void onTextSend(String msg, boolean tanmuOpen);
    }

    public TextMsgInputDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_input_text);
        // Places the window at the bottom of the screen, just above the keyboard.
        getWindow().setGravity(Gravity.BOTTOM);
        mMessageEditText = (EditText) findViewById(R.id.et_input_message);
        TextView confirmBtn = (TextView) findViewById(R.id.confirm_btn);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming makes whitespace-only input count as empty, so "   " shows the toast
                // and the dialog stays open.
                String msg = mMessageEditText.getText().toString().trim();
                if (TextUtils.isEmpty(msg)) {
                    Toast.makeText(getContext(), "请输入内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mOnTextSendListener != null) {
                    // The danmaku flag is always passed as false here.
                    mOnTextSendListener.onTextSend(msg, false);
                }
                // Clears the field so the next time the dialog opens it starts empty.
                mMessageEditText.setText("");
                dismiss();
            }
        });
    }

    public void setmOnTextSendListener(OnTextSendListener onTextSendListener) {
        this.mOnTextSendListener = onTextSendListener;
    }

    @Override
    public void dismiss() {
        // Hides the keyboard using the edit field's window token before closing. Without this the
        // keyboard could stay up after the dialog is gone.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mMessageEditText.getWindowToken(), 0);
        }
        super.dismiss();
    }
}
