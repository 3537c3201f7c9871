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
 * 个人名片（网页）：extra "fid" 是名片主人的 uid
 */
public class BusinessCardActivity extends BaseActivity {

    public static final String Tag = "BusinessCardActivity";

    private ProgressWebView mWebView;
    private String mFid;

    @Override
    protected int initContentView() {
        return R.layout.activity_web_page;
    }

    @Override
    protected void getIntentData(Intent intent) {
        mFid = intent.getStringExtra("fid");
    }

    @Override
    protected void initInjector() {
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.header_title)).setText("名片");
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
        // 组成：名片地址 + 名片主人 uid + /fid/ + 自己的 uid
        mWebView.loadUrl(ServerConstant.BUSINESS_CARD_PATH + mFid + "/fid/" + AccountUtil.getUserId(this));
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
