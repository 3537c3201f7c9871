/*
 * Builds a centred success dialog with a fixed layout and returns it to the caller. getDialog must
 * run first; until it does, show and dismiss do nothing because dialog is null. Each getDialog
 * call builds a new Dialog, and show and dismiss act on the latest one.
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

import com.zalriza.houe.R;

public class RbSuccessDialog {
    private Context mContext;
    private Display display;
    private LayoutInflater inflater;
    private Dialog dialog;

    /**
     * Caches the display and inflater from the given context, then sizes the view to 85 percent of
     * the display width, e.g. 1080 px gives 918 px.
     */
    public Dialog getDialog(Context context) {
        this.mContext = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dialog = new Dialog(context, R.style.mToastDialog);
        View view= inflater.inflate(R.layout.dialog_release_rb_success, null);
        dialog.setContentView(view);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        return dialog;
    }
    /**
     * Both helpers guard against a missing dialog, so calling them before getDialog is harmless.
     */
    public void dismiss(){
        if (dialog!=null){
            dialog.dismiss();
        }
    }
    public void show(){
        if (dialog!=null){
            dialog.show();
        }
    }



}
