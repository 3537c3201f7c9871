/*
 * An ImageView subclass with only a context constructor and no added behavior.
 */
package com.zalriza.houe.ui.view;

import android.content.Context;
import android.widget.ImageView;

public class RoundedImageView extends ImageView {

    public RoundedImageView(Context context) {
        super(context);
    }

}
