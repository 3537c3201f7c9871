/*
 * Full-width popup with a text box and a send button, shown for writing a comment or a reply.
 * setComment picks the mode and the hint. showAbout shows the popup and raises the keyboard. The
 * send button passes the mode and the text to HomeActivity.sendCommentContent, then clears the box
 * and dismisses. dismiss is overridden so the keyboard is also hidden whenever the popup closes.
 */
package com.zalriza.houe.ui.home.homejs;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalriza.houe.R;
import com.zalriza.houe.ui.home.HomeActivity;

/**
 * 网页里点评论/回复时从底部弹出的输入框，发送交给 HomeActivity.sendCommentContent
 */
public class CommentPopWin extends PopupWindow {

    private HomeActivity mActivity;
    private EditText mCommentEdit;
    /**
     * true for a comment, false for a reply; comment until setComment says otherwise.
     */
    private boolean mIsComment = true;

    public CommentPopWin(HomeActivity activity) {
        super(activity);
        this.mActivity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_comment, null);
        mCommentEdit = (EditText) view.findViewById(R.id.comment_edit);
        TextView send = (TextView) view.findViewById(R.id.comment_send_button);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is passed as typed. The box is cleared before dismissing so the next
                // opening starts empty.
                mActivity.sendCommentContent(mIsComment, mCommentEdit.getText().toString());
                mCommentEdit.setText("");
                dismiss();
            }
        });
        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Focusable so the EditText inside the popup can take keyboard input.
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable, here fully transparent, lets outside touches dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        // The popup resizes to sit above the soft keyboard instead of being covered by it.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * @param isComment true 评论，false 回复
     */
    public void setComment(boolean isComment) {
        this.mIsComment = isComment;
        mCommentEdit.setHint(isComment ? "写评论..." : "写回复...");
    }

    /**
     * 在 parent 上按 gravity 显示，并弹出键盘
     */
    public void showAbout(View parent, int gravity, int x, int y) {
        showAtLocation(parent, gravity, x, y);
        // Focus is requested once the popup is on screen, so the keyboard has a focused field to
        // attach to.
        mCommentEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(mCommentEdit, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public void dismiss() {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hides the keyboard while the edit text still has its window token, before
            // super.dismiss removes the popup.
            imm.hideSoftInputFromWindow(mCommentEdit.getWindowToken(), 0);
        }
        super.dismiss();
    }
}
