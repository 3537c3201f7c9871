/*
 * Prompts for a phone number and sends it through SendSmsFromServer. The whole dialog is built,
 * wired and shown inside the constructor, so creating an instance is enough to display it.
 * Submitting with input sends and closes the dialog. Submitting empty input shows a toast and
 * keeps the dialog open. The back frame closes it without sending.
 */
package com.zalriza.houe.ui.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalriza.houe.R;
import com.zalriza.houe.content.SendSmsFromServer;
import com.zalriza.houe.utils.ToastUtil;

/**
 * @Description: 手机号邀请
 */
public class PhoneInvitationDialog {
    private final Context mContext;
    private final Display display;
    private final LayoutInflater inflater;
    private final Dialog dialog;

    public PhoneInvitationDialog(Context context) {
        this.mContext = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Uses the same mToastDialog style as the other centred dialogs here.
        dialog = new Dialog(context, R.style.mToastDialog);
        View view=inflater.inflate(R.layout.dialog_phone, null);
        dialog.setContentView(view);
        FrameLayout vip_back=(FrameLayout) view.findViewById(R.id.vip_back);
        final EditText phone_edit=(EditText) view.findViewById(R.id.phone_edit);
        TextView phone_button=(TextView) view.findViewById(R.id.phone_button);
        // Width is 80 percent of the display, truncated, e.g. 1080 px gives 864 px.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (display.getWidth() * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        phone_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Trimming makes whitespace-only input count as empty, so it takes the toast
               // branch.
               String moble= phone_edit.getText().toString().trim();
               if(!TextUtils.isEmpty(moble)){
                   // The number is passed as the third argument with an empty string as the
                   // second; the dialog closes only after this call returns.
                   SendSmsFromServer.sendSmsFromServer(mContext,"",moble);
                   dialog.dismiss();
               }else {
                   ToastUtil.showToast(mContext,"请输入手机号",Toast.LENGTH_LONG);
               }
            }
        });

        vip_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Shown immediately, so any configuration of the Dialog after construction happens while
        // it is already visible.
        dialog.show();
    }
}
