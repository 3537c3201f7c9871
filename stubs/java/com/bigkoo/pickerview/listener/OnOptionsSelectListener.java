/*
 * Stand-in for Android-PickerView 4.x's options listener (com.bigkoo.pickerview).
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {

    /** The picked index of each level (0 for a level that is not shown). */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
