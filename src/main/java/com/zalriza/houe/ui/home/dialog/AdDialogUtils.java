/*
 * Builds, shows and returns a full-width, centered advertisement dialog whose image is loaded by
 * Glide and sized from the screen width. The dialog ignores back presses and outside touches, so
 * the close icon and the image are the ways to leave it. Tapping the image routes by the ad's
 * adv_type and then closes the dialog. closeDialog is the shared dismissal used by both handlers
 * and by callers holding the returned dialog.
 */
package com.zalriza.houe.ui.home.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalriza.houe.R;
import com.zalriza.houe.live.LivePlaybackActivity;
import com.zalriza.houe.live.model.GetAllListBean;
import com.zalriza.houe.utils.DensityUtil;
import com.zalriza.houe.utils.GotoUtils;

public class AdDialogUtils {
    /**
     * 创建并显示广告dialog
     */
    public static Dialog createAdDialog(Activity activity, GetAllListBean adInfo, String imageUrl) {
        // 首先得到整个View
        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_ad, null);
        // 获取整个布局
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_loading_view);
        // 页面中的ImageView
        ImageView imageView = (ImageView) v.findViewById(R.id.id_iv);
        ImageView id_iv_dismiss = (ImageView) v.findViewById(R.id.id_iv_dismiss);

        // The image takes 84% of the screen width and a height of 1.6 times that width, each
        // truncated to int. Example: a 1080 px wide screen gives 907 × 1451.
        int width = (int) (DensityUtil.getScreenWidthPix(activity) * 0.84);
        int height = (int) (width * 1.6);
        FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        fl.width = width;
        fl.height = height;
        imageView.setLayoutParams(fl);

        // Glide shows the placeholder until the image arrives, crops it to fill the resized view,
        // and caches both the source and the transformed result on disk.
        Glide.with(activity)
                .load(imageUrl)
                .priority(Priority.HIGH)
                .placeholder(R.drawable.icon_ad_ph)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
        // 提示文字
        v.findViewById(R.id.tipTextView);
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

        // The window spans the full width and wraps its content height, so the image size set
        // above decides how tall the dialog is.
        lp.width = LinearLayout.LayoutParams.FILL_PARENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;//设置宽高
        window.setGravity(Gravity.CENTER);//设置居中显示
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.PopWindowAnimStyle);//设置动画
        // The dialog is already visible when it is returned; callers need not call show.
        dialog.show();
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转
                if (null != adInfo && !TextUtils.isEmpty(adInfo.getAdv_type()) && adInfo.getAdv_type().equals("2")) {
                    GotoUtils.gotoConsultation(activity, adInfo.getUrl());
                    closeDialog(dialog);
                } else {
                    Intent intent = new Intent(activity, LivePlaybackActivity.class);
                    intent.putExtra("livebean", adInfo);
                    activity.startActivity(intent);
                    closeDialog(dialog);
                }
            }
        });
        id_iv_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeDialog(dialog);
            }
        });
        return dialog;
    }

    // 关闭dialog
    public static void closeDialog(Dialog dialog) {
        // Null and already-dismissed dialogs are skipped, so repeated calls do nothing.
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
