/*
 * A bottom dialog that rebuilds its content on every show(). It creates one equal-width TextView
 * per added platform, in insertion order, with the text and top icon looked up by resource name.
 * Clicking an item dismisses the dialog and then passes the platform and its keyword to the
 * listener, if one is set.
 */
package com.zalriza.houe.utils.jshare;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部分享面板：每个平台一个按钮（图标在上、文字在下），点击后回调 ShareBoardlistener 并关闭。
 */
public class ShareBoard extends Dialog {
    /**
     * Platforms added before show() appear left to right in this order; the list is read only when
     * show() builds the board.
     */
    private List<SnsPlatform> mPlatforms = new ArrayList<>();
    private ShareBoardlistener mListener;

    public ShareBoard(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A touch outside the board dismisses it without calling the listener.
        setCanceledOnTouchOutside(true);
    }

    public static SnsPlatform createSnsPlatform(String showWord, String keyword, String icon, String grayIcon, int index) {
        return new SnsPlatform(showWord, keyword, icon, grayIcon, index);
    }

    public void addPlatform(SnsPlatform platform) {
        mPlatforms.add(platform);
    }

    public void setShareboardclickCallback(ShareBoardlistener listener) {
        mListener = listener;
    }

    @Override
    public void show() {
        Context context = getContext();
        LinearLayout board = new LinearLayout(context);
        board.setOrientation(LinearLayout.HORIZONTAL);
        board.setBackgroundColor(Color.WHITE);
        // This is 16dp of padding on each side: at density 2 that is 32px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        board.setPadding(padding, padding, padding, padding);
        for (final SnsPlatform platform : mPlatforms) {
            TextView item = new TextView(context);
            item.setGravity(Gravity.CENTER);
            item.setTextColor(Color.DKGRAY);
            item.setText(getText(context, platform));
            Drawable icon = getIcon(context, platform.mIcon);
            if (icon != null) {
                item.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
            }
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed first, so with no listener set the click only closes
                    // the board.
                    dismiss();
                    if (mListener != null) {
                        mListener.onclick(platform, platform.mKeyword);
                    }
                }
            });
            // A width of 0 with weight 1 splits the row evenly: four platforms each get a quarter
            // of the width inside the padding.
            board.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        setContentView(board);
        Window window = getWindow();
        if (window != null) {
            // A transparent background, bottom gravity and a full-width layout let the white
            // board, rather than the dialog's default frame, fill the bottom of the screen.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        super.show();
    }

    /**
     * 显示文字按资源名查找，找不到时显示平台名
     */
    private static String getText(Context context, SnsPlatform platform) {
        // getIdentifier returns 0 when no string resource has that name, and in that case the
        // keyword is shown instead.
        int id = context.getResources().getIdentifier(platform.mShowWord, "string", context.getPackageName());
        return id != 0 ? context.getString(id) : platform.mKeyword;
    }

    private static Drawable getIcon(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        // An unknown icon name yields null, which leaves the item text-only.
        return id != 0 ? ContextCompat.getDrawable(context, id) : null;
    }
}
