/*
 * Wraps one styled Dialog and fills it with one of three layouts, each 85% of the default display
 * width, so the show methods replace each other's content rather than stacking. The constructor
 * fetches the display and inflater once. Each show method inflates a fresh view, wires its button
 * to a caller-supplied listener if it has one, and shows the dialog; dismissDialog closes whatever
 * is showing. Because showReleaseShangjiDialog turns on cancelling by back and by outside touch
 * for the shared dialog, those settings stay on for any later show call on the same instance.
 */
package com.zalriza.houe.ui.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalriza.houe.R;

public class UpgradeDialog {

    private Context context;

    private final LayoutInflater inflater;
    private final Display display;
    private final Dialog dialog;

    /**
     * The context is only used here to build the dialog and fetch the display and inflater; the
     * stored field is not read again in this class.
     */
    public UpgradeDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        dialog = new Dialog(context, R.style.mToastDialog);
    }

    /**
     * The button dismisses only when a listener was passed: with null, clicking it does nothing
     * and the dialog stays open until it is cancelled or dismissDialog is called.
     */
    public void showShengjiDialog(final OnShengjiLisener mLinsener) {
        View view = inflater.inflate(R.layout.dialog_upgrade,
                null);
        dialog.setContentView(view);
        ImageView up_back = (ImageView) view.findViewById(R.id.up_back);
        // Example: on a 1080-pixel-wide display the view is (int)(1080 * 0.85) = 918 pixels wide,
        // and its height wraps its content.
        view.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));
        up_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mLinsener != null) {
                    mLinsener.onShangji();
                    dialog.dismiss();
                }
            }
        });
        dialog.show();

    }




    /**
     * Takes no listener and wires no button, so this dialog can only be closed by back, an outside
     * touch, or dismissDialog.
     */
    public void showReleaseShangjiDialog() {
        dialog.setCancelable(true);
        View view = inflater.inflate(R.layout.dialog_release_sj_success,
                null);
        dialog.setContentView(view);

        dialog.setCanceledOnTouchOutside(true);

        view.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));
        dialog.show();


    }

    public void showWanShanMsgReleaseDialog(final OnWanShanLisener linsener) {
        View view = inflater.inflate(R.layout.dialog_release_si_message,
                null);

        dialog.setContentView(view);
        TextView msg_bt = (TextView) view.findViewById(R.id.release_sj_msg_bt);
        view.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));
        // The button only notifies the listener and never dismisses, so the caller must close the
        // dialog itself, for example through dismissDialog.
        msg_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (linsener!=null){
                    linsener.onWanShan();
                }
            }
        });
        dialog.show();
    }

    public void dismissDialog(){
        if (dialog!=null){
            dialog.dismiss();

        }
    }


    public interface OnFangQiLisener {
        void onFangqi();
    }

    public interface OnShengjiLisener {
        void onShangji();
    }

    public interface OnWanShanLisener {
        void onWanShan();
    }

}
