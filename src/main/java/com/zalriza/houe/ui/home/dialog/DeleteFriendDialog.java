/*
 * Shows a bottom-anchored, full-width sheet asking to confirm a deletion. Each showDelteFriendPop
 * call inflates a new sheet and builds a new Dialog. The confirm entry forwards to the listener
 * passed in and leaves the sheet open. The cancel entry and dissmis close the most recently built
 * sheet.
 */
package com.zalriza.houe.ui.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalriza.houe.R;

public class DeleteFriendDialog {
    private final Context context;
    private final LayoutInflater inflater;
    private Dialog dialog;
    private Display display;
    public DeleteFriendDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public void showDelteFriendPop(OnClickListener onClickListener) {
        // Replaces the dialog field on every call, so the cancel handlers and dissmis act on the
        // newest sheet.
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
         View view= inflater.inflate(R.layout.dialog_delete_friend, null);
        view.findViewById(R.id.delete_friend_choice);
        TextView delete_friend_yes = (TextView) view.findViewById(R.id.delete_friend_yes);
        TextView delete_friend_dissmis = (TextView) view.findViewById(R.id.delete_friend_dissmis);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Full display width, e.g. 1080 px; BOTTOM gravity anchors the sheet at the screen's
        // bottom edge.
        lp.width = display.getWidth();
        dialogWindow.setAttributes(lp);
        delete_friend_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does not dismiss; the caller closes the sheet with dissmis after
                // handling it. A null listener makes confirm a no-op.
                if (onClickListener!=null){
                    onClickListener.onClick();
                }
            }
        });

        delete_friend_dissmis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field at tap time, so if a newer sheet replaced it, this closes the
                // newer one.
                dialog.dismiss();
            }
        });

        dialog.show();
    }
       /**
        * Safe to call before any sheet was shown; dialog is null then and nothing happens.
        */
       public void dissmis(){
        if (dialog!=null){
            dialog.dismiss();
        }
       }

    public  interface  OnClickListener{
        void onClick();
    }
}
