/*
 * Stand-in for Android-PickerView 4.x's time listener (com.bigkoo.pickerview).
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {

    void onTimeSelect(Date date, View v);
}
