/*
 * Stand-in for Android-PickerView 4.x's TimePickerView (com.bigkoo.pickerview), which no registry
 * serves. show() opens the platform's date dialog (within the range) when year, month or day is
 * picked, else its time dialog; its OK button confirms. setDate + confirm() do the same from code.
 */
package com.bigkoo.pickerview.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {

    private final Context mContext;
    private final OnTimeSelectListener mListener;
    private final boolean[] mType;
    private final Calendar mStartDate;
    private final Calendar mEndDate;
    private final Calendar mDate = Calendar.getInstance();
    private Dialog mDialog;

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type,
                          Calendar startDate, Calendar endDate) {
        mContext = context;
        mListener = listener;
        mType = type;
        mStartDate = startDate;
        mEndDate = endDate;
        if (mStartDate != null && mDate.before(mStartDate)) {
            mDate.setTimeInMillis(mStartDate.getTimeInMillis());
        }
    }

    public void setDate(Calendar date) {
        mDate.setTimeInMillis(date.getTimeInMillis());
    }

    public void show() {
        if (mType[0] || mType[1] || mType[2]) {
            DatePickerDialog dialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    mDate.set(year, month, dayOfMonth);
                    confirm();
                }
            }, mDate.get(Calendar.YEAR), mDate.get(Calendar.MONTH), mDate.get(Calendar.DAY_OF_MONTH));
            if (mStartDate != null) {
                dialog.getDatePicker().setMinDate(mStartDate.getTimeInMillis());
            }
            if (mEndDate != null) {
                dialog.getDatePicker().setMaxDate(mEndDate.getTimeInMillis());
            }
            mDialog = dialog;
        } else {
            mDialog = new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    mDate.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    mDate.set(Calendar.MINUTE, minute);
                    confirm();
                }
            }, mDate.get(Calendar.HOUR_OF_DAY), mDate.get(Calendar.MINUTE), true);
        }
        mDialog.show();
    }

    /** Hands the picked time to the listener and closes the dialog, as the confirm button does. */
    public void confirm() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        if (mListener != null) {
            mListener.onTimeSelect(mDate.getTime(), null);
        }
    }
}
