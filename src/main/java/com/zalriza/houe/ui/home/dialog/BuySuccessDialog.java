/*
 * Builds, shows and returns a centered two-button confirm dialog with title, content and button
 * labels supplied by the caller. Back presses and outside touches cannot close it, so one of the
 * two buttons must be tapped. Each button closes the dialog first and then calls the matching
 * OnDismissClickedListener method when a listener was given. closeDialog also lets callers dismiss
 * the returned dialog.
 */
package com.zalriza.houe.ui.home.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalriza.houe.R;

public class BuySuccessDialog {

    /**
     * Callbacks for the cancel and confirm buttons; each fires only after the dialog has been
     * closed.
     */
    public interface OnDismissClickedListener {
        void onClickCancel();

        void onClickConfirm();
    }

    /**
     * 创建并显示带取消/确定按钮的提示dialog
     */
    public static Dialog createLoadingDialog(final Activity activity
            , String title, String content, String cancelText
            , String connfirmText, final OnDismissClickedListener onDismissClickedListener) {
        // 首先得到整个View
        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_buy_success, null);
        // 获取整个布局
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_loading_view);

        // 标题
        TextView id_tv_title = (TextView) v.findViewById(R.id.id_tv_title);
        //正文
        TextView id_tv_content = (TextView) v.findViewById(R.id.id_tv_content);
        // 取消按钮
        TextView id_tv_cancel = (TextView) v.findViewById(R.id.id_tv_cancel);
        // 确定按钮
        TextView id_tv_confirm = (TextView) v.findViewById(R.id.id_tv_confirm);

        id_tv_title.setText(title);
        id_tv_content.setText(content);
        id_tv_cancel.setText(cancelText);
        id_tv_confirm.setText(connfirmText);

        // 创建自定义样式dialog
        final Dialog dialog = new Dialog(activity, R.style.MyDialogStyle);
        // 不可以用“返回键”取消
        dialog.setCancelable(false);
        //点击屏幕不可取消
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        Window window = dialog.getWindow();
        final WindowManager.LayoutParams lp = window.getAttributes();

        // Full width, height wrapping the content, centered on screen.
        lp.width = LinearLayout.LayoutParams.FILL_PARENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;//设置宽高
        window.setGravity(Gravity.CENTER);//设置居中显示
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.PopWindowAnimStyle);//设置动画
        // The dialog is visible on return; callers need not call show.
        dialog.show();
        id_tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing first means the callback runs after the dialog is already dismissed.
                closeDialog(dialog);
                if (onDismissClickedListener != null)
                    onDismissClickedListener.onClickCancel();
            }
        });
        id_tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeDialog(dialog);
                if (onDismissClickedListener != null)
                    onDismissClickedListener.onClickConfirm();
            }
        });
        return dialog;
    }

    // 关闭dialog
    public static void closeDialog(Dialog dialog) {
        // Null and non-showing dialogs are skipped, so repeated closes do nothing.
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
