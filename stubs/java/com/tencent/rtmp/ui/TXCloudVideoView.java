/*
 * Stand-in for the LiteAV video surface (renderer, not served): a plain FrameLayout that the
 * stand-in players draw nothing into.
 */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Margins of the engine's debug overlay, which the stand-in does not draw. */
    public void setLogMargin(float left, float right, float top, float bottom) {
    }

    public void onDestroy() {
        removeAllViews();
    }
}
