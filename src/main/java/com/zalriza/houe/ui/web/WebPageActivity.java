package com.zalriza.houe.ui.web;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseActivity;
import com.zalriza.houe.ui.home.homejs.HomeJs;
import com.zalriza.houe.ui.home.homeview.ProgressWebView;

/**
 * 只显示一个网页的页面：标题、返回、网页（桥接对象注册为 "android"），返回键先在网页里后退
 */
public abstract class WebPageActivity extends BaseActivity {

    protected ProgressWebView mWebView;

    protected abstract String getPageTitle();

    protected abstract String getPageUrl();

    /**
     * @return 网页里 window.android 对应的对象
     */
    protected Object getJsBridge() {
        return new HomeJs(this);
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_web_page;
    }

    @Override
    protected void initInjector() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.header_title)).setText(getPageTitle());
        findViewById(R.id.header_left_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mWebView = (ProgressWebView) findViewById(R.id.web_page_view);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.addJavascriptInterface(getJsBridge(), "android");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    protected void start() {
        mWebView.loadUrl(getPageUrl());
    }

    @Override
    protected ViewAnimator initViewAnimator() {
        return null;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
