/*
 * Click handler that asks the audio activity to reset its WebView, whichever view was clicked.
 */
package com.zalriza.houe.live;

import android.view.View;

/**
 * 点标题重新加载音频页的网页
 */
class TitleClickListener implements View.OnClickListener {
    private final AudioPlayerActivity mActivity;

    TitleClickListener(AudioPlayerActivity activity) {
        this.mActivity = activity;
    }

    @Override
    public void onClick(View v) {
        mActivity.resetWebView();
    }
}
