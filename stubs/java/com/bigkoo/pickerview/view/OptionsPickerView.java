/*
 * Stand-in for Android-PickerView 4.x's OptionsPickerView (com.bigkoo.pickerview), which no
 * registry serves. show() lists the first level in a plain dialog; tapping a row picks it and
 * confirms. setSelectOptions + confirm() do the same from code.
 */
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView<T> {

    private final Context mContext;
    private final OnOptionsSelectListener mListener;
    private List<T> mOptions1Items;
    private int mOption1;
    private int mOption2;
    private int mOption3;
    private AlertDialog mDialog;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        mContext = context;
        mListener = listener;
    }

    /** The three levels; only the first is listed by show(). */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        mOptions1Items = options1Items;
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        mOption1 = option1;
        mOption2 = option2;
        mOption3 = option3;
    }

    public void show() {
        int count = mOptions1Items == null ? 0 : mOptions1Items.size();
        CharSequence[] labels = new CharSequence[count];
        for (int i = 0; i < count; i++) {
            labels[i] = String.valueOf(mOptions1Items.get(i));
        }
        mDialog = new AlertDialog.Builder(mContext)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setSelectOptions(which, 0, 0);
                        confirm();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /** Hands the picked indexes to the listener and closes the dialog, as the confirm button does. */
    public void confirm() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        if (mListener != null) {
            mListener.onOptionsSelect(mOption1, mOption2, mOption3, null);
        }
    }
}
