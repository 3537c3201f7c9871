/*
 * Keeps link navigation inside the audio page's WebView: each requested URL is loaded into the
 * same view, and returning true stops the system from handling it elsewhere.
 */
package com.zalriza.houe.live;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 音频页的网页在本页内跳转
 */
class AudioWebViewClient extends WebViewClient {
    private final AudioPlayerActivity mActivity;

    AudioWebViewClient(AudioPlayerActivity activity) {
        this.mActivity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
