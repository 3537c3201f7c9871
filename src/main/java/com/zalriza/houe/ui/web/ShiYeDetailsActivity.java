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
import com.zalriza.houe.bean.CollectionInfo;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.ui.home.homejs.HomeJs;
import com.zalriza.houe.ui.home.homeview.ProgressWebView;
import com.zalriza.houe.utils.AccountUtil;

/**
 * 实业（活动）详情（网页）：extra "info" 是收藏列表里的这一条
 */
public class ShiYeDetailsActivity extends BaseActivity {

    private ProgressWebView mWebView;
    private CollectionInfo mInfo;

    @Override
    protected int initContentView() {
        return R.layout.activity_web_page;
    }

    @Override
    protected void getIntentData(Intent intent) {
        mInfo = (CollectionInfo) intent.getSerializableExtra("info");
    }

    @Override
    protected void initInjector() {
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.header_title)).setText(mInfo == null ? "" : mInfo.getTitle());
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
        // 组成：实业详情地址 + 自己的 uid + /id/ + 这一条的 id
        mWebView.loadUrl(ServerConstant.SHIYE_DETAILS + AccountUtil.getUserId(this) + "/id/" + (mInfo == null ? "" : mInfo.getId()));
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
