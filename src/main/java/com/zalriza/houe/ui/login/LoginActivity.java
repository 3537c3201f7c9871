package com.zalriza.houe.ui.login;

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
import com.zalriza.houe.ui.home.homeview.ProgressWebView;

/**
 * 登录相关的网页：extra "type" 为 1 时是忘记密码，为 2 时是如何成为会员。
 * 网页通过 LoginJs 登录或关闭本页。
 */
public class LoginActivity extends BaseActivity {

    private static final int TYPE_FORGET_PASSWORD = 1;
    private static final int TYPE_UPGRADE_VIP = 2;

    private ProgressWebView mWebView;
    private int mType;

    @Override
    protected int initContentView() {
        return R.layout.activity_web_page;
    }

    @Override
    protected void getIntentData(Intent intent) {
        mType = intent.getIntExtra("type", TYPE_FORGET_PASSWORD);
    }

    @Override
    protected void initInjector() {
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.header_title)).setText(mType == TYPE_UPGRADE_VIP ? "成为会员" : "忘记密码");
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
        mWebView.addJavascriptInterface(new LoginJs(this), "android");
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
        mWebView.loadUrl(mType == TYPE_UPGRADE_VIP ? ServerConstant.UPGRADE_VIP_URL_PATH : ServerConstant.FORGET_PASSWORD_URL_PATH);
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
