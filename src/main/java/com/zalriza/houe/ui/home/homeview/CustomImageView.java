/*
 * ImageView that remembers its URL and loads it with Picasso only while attached to a window;
 * attaching reloads the stored URL and detaching clears the bitmap.
 */
package com.zalriza.houe.ui.home.homeview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class CustomImageView extends ImageView {

    private Context mContext;
    private boolean isAttachedToWindow;
    private String mUrl;

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public CustomImageView(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        event.getAction();
        return super.onTouchEvent(event);
    }

    @Override
    public void onAttachedToWindow() {
        isAttachedToWindow = true;
        // Reloads the remembered URL, so a view that was detached and then re-attached gets its
        // image back; a null URL does nothing.
        setImageUrl(mUrl);
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        isAttachedToWindow = false;
        setImageBitmap(null);
        super.onDetachedFromWindow();
    }

    public void setImageUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            this.mUrl = url;
            // Empty URLs are ignored and keep the previous one; the current drawable serves as
            // placeholder, so the old image stays until the new one arrives.
            if (isAttachedToWindow) {
                Picasso.with(getContext())
                        .load(url)
                        .placeholder(getDrawable())
                        .into(this);
            }
        }

    }

}
