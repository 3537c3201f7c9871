/*
 * Wraps a one-button message dialog whose texts are supplied through setters before it is shown.
 * The Dialog is created in the constructor, getDialog inflates the layout and wires the button,
 * and show copies the stored title, content and button text into the views. getDialog must run
 * before show, because show writes to the views that getDialog looks up. The button notifies the
 * listener, if one was given, and then dismisses.
 */
package com.zalriza.houe.ui.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalriza.houe.R;

public class AllProjectDialog {
    private final Dialog dialog;

    private final Display display;
    private final LayoutInflater inflater;
    private final Context mContext;
    private TextView msg_bt;
    /**
     * Button text stored by setBt_content and applied on show.
     */
    private String bt_content;

    public AllProjectDialog(Context context) {
        mContext = context;
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dialog = new Dialog(context, R.style.mToastDialog);
    }

    private TextView dialog_title;
    private TextView dialog_content;
    /**
     * Stored by the setters and copied into the views only on show, so a change made after show
     * takes effect at the next show.
     */
    private String title;
    private String content;

    public void getDialog(final OnClicListener listener) {
        View layout = inflater.inflate(R.layout.dialog_release_si_message, null);
        dialog.setContentView(layout);
        msg_bt = (TextView) layout.findViewById(R.id.release_sj_msg_bt);
        dialog_title = (TextView) layout.findViewById(R.id.dialog_title);
        dialog_content = (TextView) layout.findViewById(R.id.dialog_content);
        // The layout is 85% of the display width and wraps its height. Example: a 1080 px display
        // gives 918 px.
        layout.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT));
        msg_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismissal; with a null listener the button only closes
                // the dialog.
                if (listener != null) {
                    listener.onClik();
                }
                dialog.dismiss();
            }
        });
    }


    public interface OnClicListener {
        void onClik();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void show() {
        msg_bt.setText(bt_content);
        dialog_title.setText(title);
        dialog_content.setText(content);
        if (dialog != null) {
            dialog.show();
        }
    }


    public void setTitle(String title){
        this.title = title;
    }
    public void setContent(String content){
        this.content = content;
    }

    public void setBt_content(String bt_content){
        this.bt_content = bt_content;
    }
}
