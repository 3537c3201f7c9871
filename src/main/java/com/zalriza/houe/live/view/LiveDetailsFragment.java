/*
 * Shows a web page in a WebView. The URL can arrive through loadWebViewUrl before or after the
 * view exists: it is always stored in mUrl and loaded at once if the WebView is ready, otherwise
 * start() loads it later. Links open inside the same WebView, and the WebView is destroyed
 * together with the fragment's view.
 */
package com.zalriza.houe.live.view;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ViewAnimator;

import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseFragment;

/**
 * 直播、课程的详情页（网页）
 */
public class LiveDetailsFragment extends BaseFragment {

    private WebView mWebView;
    private String mUrl;

    @Override
    public int initContentView() {
        return R.layout.fragment_live_details;
    }

    @Override
    public void getBundle(Bundle bundle) {
    }

    @Override
    public void initInjector() {
    }

    @Override
    public void initView(View view) {
        mWebView = (WebView) view.findViewById(R.id.live_details_webview);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Wide viewport together with overview mode fits pages built for desktop width to the
        // screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading in the same WebView and returning true keeps link taps inside this page
                // and stops them opening an external browser.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    protected void start() {
        // Loads a URL that loadWebViewUrl stored before the view existed. Does nothing if none was
        // given.
        if (mUrl != null) {
            mWebView.loadUrl(mUrl);
        }
    }

    @Override
    protected ViewAnimator initViewAnimator() {
        return null;
    }

    /**
     * 页面还没创建时先记下地址，创建后再加载
     */
    public void loadWebViewUrl(String url) {
        // Stored even when the view exists, so a later start() loads the same address again.
        this.mUrl = url;
        if (mWebView != null && url != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            // Nulled after destroy, so a later loadWebViewUrl only stores the URL and touches no
            // destroyed WebView.
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroyView();
    }
}
