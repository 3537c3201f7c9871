/*
 * Shows a bottom sheet with three share targets and passes the stored title, image, link and text
 * to ShareUtils. showSharePop stores its arguments, creates the Dialog on first use and reuses it
 * later, then inflates a fresh layout each time. setContent and setIsWithPic are read when a
 * target is tapped, so they may be set before or after the sheet is shown. Each target calls one
 * of two ShareUtils methods, chosen by isWithPic, and then closes the sheet.
 */
package com.zalriza.houe.ui.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.zalriza.houe.R;
import com.zalriza.houe.utils.ShareUtils;

public class ShareDialog {
    private final Display display;
    private String mShareContent;
    private String mShareTitle;
    private String mShareImg;
    private String mShareUrl;
    private String mContent;
    /**
     * Chooses the ShareUtils call: 0 uses shareWithDesc and 1 uses toShareWithDesc; any other
     * value shares nothing, but the tap still closes the sheet.
     */
    private int isWithPic = 0;  //是否带图 0代表不带图
    private final Context mContext;
    private final LayoutInflater inflater;
    private Dialog dialog;

    public ShareDialog(Context context) {
        this.mContext = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public void showSharePop(String title, String imageUrl, String sourceUrl) {
        // A null title replaces all three values with fixed defaults and ignores imageUrl and
        // sourceUrl, even when they are non-null.
        if (title == null) {
            mShareTitle = "分享标题";
            mShareImg = "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=2505674517,2437661697&fm=200&gp=0.jpg";
            mShareUrl = "www.baidu.com";
        } else {
            mShareTitle = title;
            mShareImg = imageUrl;
            mShareUrl = sourceUrl;
        }

        // Created once and reused, so repeated calls replace the content view and listeners of the
        // same Dialog.
        if (dialog == null) {
            dialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        }
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back dismisses explicitly; returning false still lets the Dialog's own key
                // handling run.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                }
                return false;
            }
        });

        // Inflated anew on each call, so the frame listeners always bind to the views currently
        // shown.
        View view = inflater.inflate(R.layout.dialog_share, null);
        FrameLayout frame_one = (FrameLayout) view.findViewById(R.id.frame_one);
        FrameLayout frame_two = (FrameLayout) view.findViewById(R.id.frame_two);
        FrameLayout frame_three = (FrameLayout) view.findViewById(R.id.frame_three);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = display.getWidth();
        dialogWindow.setAttributes(lp);
        frame_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isWithPic == 0) {
                    // When mContent is null or empty, the title is sent as the description
                    // instead.
                    ShareUtils.shareWithDesc(mContext, 2, mShareTitle, mShareImg, TextUtils.isEmpty(mContent) ? mShareTitle : mContent, mShareUrl);
                } else if (isWithPic == 1) {
                    // String concatenation turns a null mContent into the text "null" rather than
                    // falling back to the title.
                    ShareUtils.toShareWithDesc(mContext, 2, mShareTitle, mShareImg, mContent + "", mShareUrl);
                }
                dialog.dismiss();
            }
        });

        frame_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isWithPic == 0) {
                    ShareUtils.shareWithDesc(mContext, 3, mShareTitle, mShareImg, TextUtils.isEmpty(mContent) ? mShareTitle : mContent, mShareUrl);
                } else if (isWithPic == 1) {
                    ShareUtils.toShareWithDesc(mContext, 3, mShareTitle, mShareImg, mContent + "", mShareUrl);
                }
                dialog.dismiss();
            }
        });
        frame_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isWithPic == 0) {
                    ShareUtils.shareWithDesc(mContext, 4, mShareTitle, mShareImg, TextUtils.isEmpty(mContent) ? mShareTitle : mContent, mShareUrl);
                } else if (isWithPic == 1) {
                    ShareUtils.toShareWithDesc(mContext, 4, mShareTitle, mShareImg, mContent + "", mShareUrl);
                }
                dialog.dismiss();
            }
        });
        // Android's setCanceledOnTouchOutside(true) also turns cancelable back on, so after these
        // calls back and outside touches both close the sheet.
        dialog.setCancelable(false);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
    }


    /**
     * Only dismisses a sheet that is showing; before the first showSharePop dialog is null and
     * nothing happens.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setContent(String mContent) {
        this.mContent = mContent;
    }

    public int getIsWithPic() {
        return isWithPic;
    }

    public void setIsWithPic(int isWithPic) {
        this.isWithPic = isWithPic;
    }
}
