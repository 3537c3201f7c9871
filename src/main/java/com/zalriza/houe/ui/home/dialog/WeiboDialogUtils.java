/*
 * Builds a centered, wrap-content loading dialog with an optional message. It is shown right away
 * when the context is an Activity that isn't finishing. The dialog is returned so the caller can
 * later pass it to closeDialog.
 */
package com.zalriza.houe.ui.home.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalriza.houe.R;

/**
 * 加载中的对话框（转圈加提示文字）
 */
public class WeiboDialogUtils {

    /**
     * 创建并显示加载dialog
     *
     * @param msg 提示文字
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        // 首先得到整个View
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        // 获取整个布局
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_loading_view);
        // 提示文字
        TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);
        // An empty or null message hides the text view, leaving just the spinner.
        if (TextUtils.isEmpty(msg)) {
            tipTextView.setVisibility(View.GONE);
        } else {
            tipTextView.setText(msg);
        }
        // 创建自定义样式dialog
        Dialog loadingDialog = new Dialog(context, R.style.MyDialogStyle);
        // 可以用“返回键”取消
        loadingDialog.setCancelable(true);
        //点击屏幕不可取消
        loadingDialog.setCanceledOnTouchOutside(false);
        // The inner layout found by id, not the inflated root, becomes the dialog's content.
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        Window window = loadingDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog window itself wraps its content and sits in the center of the screen.
        lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        // 只有在界面还在时才能显示
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            loadingDialog.show();
        }
        // Returned even when not shown, for example for a non-Activity context or a finishing
        // Activity.
        return loadingDialog;
    }

    // 关闭dialog
    public static void closeDialog(Dialog dialog) {
        // Does nothing for null or for a dialog that isn't showing, so callers can call it without
        // checking first.
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
