/*
 * Shows a centred confirm/cancel dialog with a title, a body and an optional third text line. One
 * Dialog is created in the constructor and reused. getDialog must run before show or
 * setCancelButtonVisible, because it inflates the layout and assigns the TextViews those methods
 * write to. The setters only store strings, which show copies into the views, so setters called
 * after show take effect on the next show.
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

public class ChoiceDialog {
    private final Context mContext;
    private final Display display;
    private final LayoutInflater inflater;
    /**
     * Created once per instance, so cancelable settings applied through the setters persist across
     * repeated show calls.
     */
    private final Dialog dialog;
    private TextView release_sj_yes_bt, release_sj_not_bt, dialog_title, dialog_content,dialog_content_moble;
    private String title;
    private String content;
    /**
     * Defaults to empty so the third line stays in its layout state unless setContent_moble
     * supplies text.
     */
    private String content_moble="";


    public ChoiceDialog(Context context) {
        this.mContext = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        dialog = new Dialog(context, R.style.mToastDialog);
    }

    /**
     * Each call re-inflates the layout and replaces the content view, rebinding all five TextView
     * fields to the new views.
     */
    public void getDialog(final OnChoiceClicListener listener) {
        View view = inflater.inflate(R.layout.dialog_release_sj, null);
        dialog.setContentView(view);
        release_sj_yes_bt = (TextView) view.findViewById(R.id.release_sj_yes_bt);
        release_sj_not_bt = (TextView) view.findViewById(R.id.release_sj_not_bt);
        dialog_title = (TextView) view.findViewById(R.id.title);
        dialog_content = (TextView) view.findViewById(R.id.content);
        dialog_content_moble = (TextView) view.findViewById(R.id.content_moble);

        // Width is 90 percent of the display, truncated to int, e.g. 1080 px gives 972 px; height
        // wraps the content.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (display.getWidth() * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        release_sj_yes_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm only notifies the listener and leaves the dialog open; the caller closes
                // it with dismiss. A null listener makes confirm do nothing.
                if (listener != null) {
                    listener.onDetermineCilck();
                }
            }
        });

        release_sj_not_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * status is passed straight to setVisibility, so it takes View.VISIBLE, View.INVISIBLE or
     * View.GONE; getDialog must have run first.
     */
    public void setCancelButtonVisible(int status) {
        release_sj_not_bt.setVisibility(status);
    }
  public void dismiss(){
        if (dialog!=null){
            dialog.dismiss();
        }
    }
    public void setCancelable(boolean isCa) {
        dialog.setCancelable(isCa);
    }

    /**
     * 设置点击边外是否可以取消
     *
     * @param isCa cancelable
     */
    public void setCanceledOnTouchOutside(boolean isCa) {
        dialog.setCanceledOnTouchOutside(isCa);
    }

    public void show() {
        // A title or content never set is null, which TextView shows as empty text.
        dialog_title.setText(title);
        dialog_content.setText(content);
        // Only switches the line to VISIBLE when there is text; nothing here hides it again, so
        // after one non-empty show it keeps its visibility on later shows.
        if (content_moble != null && content_moble.length() > 0) {
            dialog_content_moble.setVisibility(View.VISIBLE);
            dialog_content_moble.setText(content_moble);
        }
        if (dialog != null) {
            dialog.show();
        }
    }

    public interface OnChoiceClicListener {
        public void onDetermineCilck();
    }

     public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }
    public void setContent_moble(String content_moble) {
        this.content_moble = content_moble;
    }


}
