/*
 * Builds and shows a membership prompt as soon as it is constructed. Both constructors go through
 * initData, which inflates the layout, sizes it to 85% of the display width, may rewrite its text,
 * wires two click targets and calls show. The noAccount flag is read once inside initData, so it
 * must be set before initData runs; the two-argument constructor leaves it false and keeps the
 * layout's own text. The confirm button notifies the listener and then dismisses, while the back
 * area only dismisses.
 */
package com.zalriza.houe.ui.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalriza.houe.R;

public class VipUpgradeDialog {

    private Context mContext;
    private LayoutInflater inflater;
    private Display display;
    private Dialog dialog;

    private boolean noAccount;

    public VipUpgradeDialog(boolean noAccount,Context context, final OnChoiceClicListener listener) {
        this.noAccount = noAccount;
        initData(context,listener);

    }

    public VipUpgradeDialog(Context context, final OnChoiceClicListener listener) {
        initData(context,listener);
    }

    private void initData(Context context, final OnChoiceClicListener listener){
        this.mContext = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        dialog = new Dialog(context, R.style.mToastDialog);

        View view = inflater.inflate(R.layout.dialog_vip,
                null);
        dialog.setContentView(view);
        TextView id_tv_title = (TextView) view.findViewById(R.id.id_tv_title);
        TextView id_tv_tip = (TextView) view.findViewById(R.id.id_tv_tip);

        FrameLayout vip_back = (FrameLayout) view.findViewById(R.id.vip_back);
        TextView vip_button = (TextView) view.findViewById(R.id.vip_button);

        // When set, the title is hidden and the tip and button get hard-coded strings in place of
        // the layout's default text.
        if (noAccount){
            id_tv_title.setVisibility(View.GONE);
            id_tv_tip.setText("抱歉，您还不是后E会员无法登录\n成为后E会员可享受专属特权");
            vip_button.setText("注册成为后E会员");
        }
        // Example: a 720-pixel-wide display gives (int)(720 * 0.85) = 612 pixels of width; the
        // height wraps the content.
        view.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));
        vip_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDetermineCilck();
                }
                // Runs even when no listener was given, so the confirm button always closes the
                // dialog.
                dialog.dismiss();
            }
        });

        vip_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }



    public interface OnChoiceClicListener {
        void onDetermineCilck();
    }

}
