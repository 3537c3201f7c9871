/*
 * Answers the audio activity's tip dialog: confirming resumes playback if a player exists, and
 * cancelling closes the activity.
 */
package com.zalriza.houe.live;

import com.zalriza.houe.live.view.TipDialog;

/**
 * 流量提示：确定继续播放，取消退出
 */
class TipDialogListener implements TipDialog.OnTipDialogListener {
    private final AudioPlayerActivity mActivity;

    TipDialogListener(AudioPlayerActivity activity) {
        this.mActivity = activity;
    }

    @Override
    public void onSure() {
        if (mActivity.sap != null) {
            mActivity.sap.continuePlayback();
        }
    }

    @Override
    public void onCancel() {
        mActivity.finish();
    }
}
