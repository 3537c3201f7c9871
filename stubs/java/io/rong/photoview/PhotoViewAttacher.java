package io.rong.photoview;

import android.view.View;

/**
 * Stand-in for the photo view helper of the IM SDK (io.rong.photoview, not served): holds the tap
 * listener type of PhotoView.
 */
public class PhotoViewAttacher {

    public interface OnViewTapListener {
        /**
         * A tap at x, y in the view.
         */
        void onViewTap(View view, float x, float y);
    }
}
