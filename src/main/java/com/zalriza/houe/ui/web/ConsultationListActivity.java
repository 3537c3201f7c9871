package com.zalriza.houe.ui.web;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseActivity;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.ui.home.homejs.HomeJs;
import com.zalriza.houe.ui.home.homeview.ProgressWebView;
import com.zalriza.houe.utils.AccountUtil;

/**
 * 行业头条（资讯列表网页）
 */
public class ConsultationListActivity extends BaseActivity {

    private ProgressWebView mWebView;

    @Override
    protected int initContentView() {
        return R.layout.activity_web_page;
    }

    @Override
    protected void getIntentData(Intent intent) {
    }

    @Override
    protected void initInjector() {
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.header_title)).setText("行业头条");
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
        mWebView.addJavascriptInterface(new HomeJs(this), "android");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    protected void initData() {
        // 组成：资讯地址 + 自己的 uid
        mWebView.loadUrl(ServerConstant.INFORMATION_PATH + AccountUtil.getUserId(this));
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
