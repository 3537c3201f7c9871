/*
 * Shows a user's profile page in a WebView. The URL is built from a target user id taken from the
 * intent and the current user's id. start() calls loadUserHomePage, which configures the WebView,
 * exposes UserJs to page script and lets the WebViewClient switch the state layout between
 * progress, content and error. The loadError flag, shared by those callbacks, keeps an error
 * visible after the page finishes. Tapping the error view reloads; the header's right button asks
 * the page to show a panel for the target id.
 */
package com.zalriza.houe.ui.user;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseActivity;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.ui.web.WebUrl;
import com.zalriza.houe.utils.AccountUtil;
import com.zalriza.houe.utils.Logger;

//用户个人主页
public class UserHomePageActivity extends BaseActivity implements View.OnClickListener {
    private TextView headerTitle;
    private View backView;
    private View headerTextViwe;
    private View headerRigthView;
    private ImageView headerRightImage;
    private WebView webView;
    private ViewAnimator stateLayout;
    private View error_content_layout;
    private String userTargetId;
    private String userTargetName;
    private boolean loadError;

    @Override
    protected int initContentView() {
        return R.layout.activity_user_homepage;
    }

    @Override
    protected void getIntentData(Intent data) {
        // A missing extra leaves the field null, and string concatenation later writes it into the
        // URL as the text "null".
        if (data != null) {
            userTargetId = data.getStringExtra("userTargetId");
            userTargetName = data.getStringExtra("userTargetName");
        }
    }

    @Override
    protected void initInjector() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        headerTitle = (TextView) findViewById(R.id.header_title);
        backView = findViewById(R.id.header_left_layout);
        headerTextViwe = findViewById(R.id.header_right_text);
        headerRigthView = findViewById(R.id.header_right_layout);
        headerRightImage = (ImageView) findViewById(R.id.header_right_img);
        webView = (WebView) findViewById(R.id.user_homepage_webview);
        stateLayout = (ViewAnimator) findViewById(R.id.state_layout);
        error_content_layout = findViewById(R.id.error_content_layout);
        error_content_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadUserHomePage();
            }
        });
        // Header setup needs the views found above, so it runs last.
        initHeader();
    }

    private void initHeader() {
        headerTitle.setText("详细资料");
        headerTextViwe.setVisibility(View.GONE);
        headerRightImage.setImageResource(R.drawable.group_manager_button_icon);
        headerRightImage.setVisibility(View.VISIBLE);
        headerRigthView.setVisibility(View.VISIBLE);
        headerRigthView.setOnClickListener(this);
        backView.setOnClickListener(this);
    }

    @Override
    protected ViewAnimator initViewAnimator() {
        // The state layout is handed to the base class as this screen's view animator.
        return stateLayout;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_left_layout:
                onBackPressed();
                break;
            case R.id.header_right_layout:
                if (webView != null) {
                    // evaluateJavascript exists only from API 19; older versions run the same call
                    // through a javascript: URL, which returns no value.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        webView.evaluateJavascript("javascript:showRepotPanel(" + userTargetId + ")", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                // The script's return value is only logged.
                                Logger.i("javascript = " + value);
                            }
                        });

                    } else {
                        webView.loadUrl("javascript:showRepotPanel(" + userTargetId + ")");
                    }
                }
                break;
        }
    }

    @Override
    protected void start() {
        loadUserHomePage();
    }

    private void loadUserHomePage() {
        // Example: target "12" and current user "34" give SHOW_USER_HOMEPAGE_PATH + "12/fid/34" +
        // SHOW_USER_HOMEPAGE1_PATH.
        String loadUrl = ServerConstant.SHOW_USER_HOMEPAGE_PATH + userTargetId + "/fid/" + AccountUtil.getUserId(this) + ServerConstant.SHOW_USER_HOMEPAGE1_PATH;
        // Cleared before each load so that a retry from the error view can reach the content state
        // again.
        loadError = false;
        showProgressBar();
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);//设置是否支持缩放
        settings.setDisplayZoomControls(false);//设置内置的缩放控件是否显示在界面上
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Methods of UserJs marked @JavascriptInterface become callable from page script as
        // window.android; each reload registers a new instance under the same name.
        webView.addJavascriptInterface(new UserJs(this), "android");
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //自己的页面用自身的webview加载，其他网站用系统浏览器打开
                if (WebUrl.isOwnPage(url)) {
                    view.loadUrl(url);
                } else {
                    WebUrl.openOutside(UserHomePageActivity.this, url);
                }
                // Returning true tells the WebView not to load the URL itself, since both branches
                // have already handled it.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onPageFinished also fires after a failed load, so the flag keeps the error view
                // from being replaced by the empty content.
                if (loadError) {
                    return;
                }
                webView.setVisibility(View.VISIBLE);
                showNone();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The flag is set here so the later onPageFinished leaves the error view in place.
                loadError = true;
                webView.setVisibility(View.GONE);
                showErrorView();
            }
        });

        webView.loadUrl(loadUrl);
    }
}
