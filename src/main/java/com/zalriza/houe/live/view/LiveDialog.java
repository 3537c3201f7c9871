/*
 * Wraps an AlertDialog built from a two-button layout. Each constructor stores the title, optional
 * content and listener, then builds the dialog at once, so showDialog and dissmissDialog only act
 * on that prebuilt instance. Either button dismisses the dialog before notifying the listener,
 * with cancel mapped to onPressGiveUp and sure to onPressSure.
 */
package com.zalriza.houe.live.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalriza.houe.R;

public class LiveDialog
{
    private Activity mActivity;
    private AlertDialog mBackDialog;
    private OnLiveDialogPressListener mOnLiveDialogPressListener;

    private String mTitle;
    private String mContent;

    public LiveDialog(Activity activity, String title, OnLiveDialogPressListener liveDialogPressListener)
    {
        this.mActivity = activity;
        this.mTitle = title;
        this.mOnLiveDialogPressListener = liveDialogPressListener;
        initBackDialog();
    }

    public LiveDialog(Activity activity, String title, String content, OnLiveDialogPressListener liveDialogPressListener)
    {
        this.mActivity = activity;
        this.mTitle = title;
        this.mContent = content;
        this.mOnLiveDialogPressListener = liveDialogPressListener;
        initBackDialog();
    }


    private void initBackDialog()
    {
        // The null check limits the build to one pass; both constructors call this last, after the
        // fields are set, because the title and content are read here.
        if (mBackDialog == null)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            mBackDialog = builder.create();
            // A touch outside the dialog does not close it.
            mBackDialog.setCanceledOnTouchOutside(false);
            View view = View.inflate(mActivity, R.layout.dialog_release_live, null);
            // Zero spacing on all four sides lets the inflated layout fill the dialog frame.
            mBackDialog.setView(view, 0, 0, 0, 0);
            TextView title = (TextView) view.findViewById(R.id.dialog_title);
            title.setText(mTitle);
            TextView message_phone_num = (TextView) view.findViewById(R.id.message_phone_num);
            TextView btnCancel = (TextView) view.findViewById(R.id.cancel_button);
            TextView btnSure = (TextView) view.findViewById(R.id.sure_button);

            // With null or empty content, the layout's own text stays in place.
            if(!TextUtils.isEmpty(mContent))
            message_phone_num.setText(mContent);

            btnCancel.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Dismissal comes first, so the listener runs after the dialog has closed.
                    mBackDialog.dismiss();
                    mOnLiveDialogPressListener.onPressGiveUp();
                }
            });
            btnSure.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    mBackDialog.dismiss();
                    mOnLiveDialogPressListener.onPressSure();
                }
            });

        }
    }

    /**
     * The null check only matters if the dialog was never built, which both constructors prevent.
     */
    public void showDialog()
    {
        if (mBackDialog != null)
        {
            mBackDialog.show();
        }
    }

    public void dissmissDialog()
    {
        if (mBackDialog != null)
        {
            mBackDialog.dismiss();
        }
    }

    public interface OnLiveDialogPressListener
    {
        void onPressGiveUp();
        void onPressSure();
    }
}
