/*
 * Shows a group's member list, an add-member page or a delete-member page in a WebView, chosen by
 * the "managerType" intent extra. getIntentData builds the page URL and title from that type, the
 * group id and the signed-in account. initView wires the header and a retry tap on the error
 * layout, and start loads the page with JavaScript on and a bridge object registered as "android".
 * For the add and delete types the header's confirm button runs the page function getChkData();
 * isCanSureOperate gates that call and setIsCanSureOperate re-arms it.
 */
package com.zalriza.houe.ui.home.group;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseActivity;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.ui.web.WebUrl;
import com.zalriza.houe.utils.AccountUtil;
import com.zalriza.houe.utils.Logger;

/**
 * 说明： 群成员管理
 */

public class GroupWebMangerActivity extends BaseActivity {

    /**
     * Replaced in getIntentData by the intent extra whenever an intent is present, so this default
     * holds only without one.
     */
    private String managerType = "0"; // 0,查看群成员，1增加群成员，2删除群成员
    private TextView headerTitle;
    private View headerBackView;
    private View headerRightView;
    private TextView headerRightTextview;
    private String titleStr;
    private WebView managerWebView;
    private View error_content_layout;
    private ViewAnimator stateLayout;

    private String userID;
    private String userName;
    private String groupId;
    private GroupWebManagerJs groupWebManagerJs;
    /**
     * Set by onReceivedError and cleared before each retry; onPageFinished also fires for a failed
     * page, and this flag stops it from showing the WebView over the error view.
     */
    private boolean isLoadError = false;
    private String loadUrl;
    /**
     * True only while the confirm button may call the page; each tap clears it, so later taps do
     * nothing until setIsCanSureOperate(true) is called.
     */
    private boolean isCanSureOperate = false;
    /**
     * Script run by the confirm button; stays null for type 0, where the button is hidden.
     */
    private String webOperateMethod;

    @Override
    protected int initContentView() {
        return R.layout.activity_group_web_manager;
    }

    @Override
    protected void getIntentData(Intent intent) {
        if (intent != null) {
            managerType = intent.getStringExtra("managerType");
            groupId = intent.getStringExtra("groupId");
        }
        userID = AccountUtil.getUserId(this);
        userName = AccountUtil.getUserNickname(this);
        // Type 0 lists members, 1 adds and 2 deletes; each passes gid and uid, and 1 and 2 also
        // pass the nickname as pName. Any other value leaves loadUrl and titleStr null.
        if (!TextUtils.isEmpty(managerType)) {
            if (managerType.equals("0")) {
                loadUrl = ServerConstant.SHOW_ALL_GROUP_MEMBER_PATH + "?gid=" + groupId + "&uid=" + userID;
                titleStr = "群成员";
            } else if (managerType.equals("1")) {
                // The nickname is percent-encoded because it is free text inside the query string;
                // the ids are appended as they are.
                loadUrl = ServerConstant.SHOW_ADD_GROUP_MEMBER_PATH + "?gid=" + groupId + "&uid=" + userID + "&pName=" + Uri.encode(userName);
                titleStr = "添加成员";
            } else if (managerType.equals("2")) {
                loadUrl = ServerConstant.SHOW_DELETE_GROUP_MEMBER_PATH + "?gid=" + groupId + "&uid=" + userID + "&pName=" + Uri.encode(userName);
                titleStr = "删除成员";
            }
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
        headerBackView = findViewById(R.id.header_left_layout);
        headerRightView = findViewById(R.id.header_right_layout);
        headerRightTextview = (TextView) findViewById(R.id.header_right_text);
        stateLayout = (ViewAnimator) findViewById(R.id.state_layout);
        managerWebView = (WebView) findViewById(R.id.manager_webview);

        initHeader();
        error_content_layout = findViewById(R.id.error_content_layout);
        error_content_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is cleared before reloading so that onPageFinished for the retry can
                // show the page again.
                isLoadError = false;
                showProgressBar();
                managerWebView.loadUrl(loadUrl);
            }
        });
    }

    private void initHeader() {
        // Reads titleStr and managerType, so getIntentData must have run before this.
        headerTitle.setText(titleStr);
        headerRightTextview.setText("确定");
        if (managerType.equals("0")) {
            headerRightView.setVisibility(View.GONE);
            isCanSureOperate = false;
        } else if (managerType.equals("1")) {
            webOperateMethod = "getChkData()";
            headerRightView.setVisibility(View.VISIBLE);
            isCanSureOperate = true;
        } else if (managerType.equals("2")) {
            webOperateMethod = "getChkData()";
            headerRightView.setVisibility(View.VISIBLE);
            isCanSureOperate = true;
        }

        headerBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupWebMangerActivity.this.onBackPressed();
            }
        });
        headerRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCanSureOperate) {
                    isCanSureOperate = false;
                    if (managerWebView != null) {
                        // evaluateJavascript exists from API 19 and hands the script's result to a
                        // callback that only logs it; older devices run the same call as a
                        // javascript: URL and get no result back.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            managerWebView.evaluateJavascript("javascript:" + webOperateMethod, new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String s) {
                                    Logger.i("javascript = " + s);
                                }
                            });
                        } else {
                            managerWebView.loadUrl("javascript:" + webOperateMethod);
                        }
                    }
                }
            }
        });
    }

    /**
     * After a confirm tap, this is the only way to let getChkData() run again.
     */
    public void setIsCanSureOperate(boolean isCanOperate) {
        isCanSureOperate = isCanOperate;
    }

    @Override
    protected ViewAnimator initViewAnimator() {
        return stateLayout;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected void start() {
        loadView();
    }

    private void loadView() {
        // The progress state stays until onPageFinished shows the page or onReceivedError shows
        // the error view.
        showProgressBar();
        WebSettings webSetting = managerWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setSupportZoom(false);
        webSetting.setDisplayZoomControls(false);
        webSetting.setDomStorageEnabled(true); // 设置可以使用localStorage
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        groupWebManagerJs = new GroupWebManagerJs(this);
        // Page scripts reach groupWebManagerJs as window.android, which needs JavaScript enabled
        // above.
        managerWebView.addJavascriptInterface(groupWebManagerJs, "android");
        managerWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //自己的页面用自身的webview加载，其他网站用系统浏览器打开
                if (WebUrl.isOwnPage(url)) {
                    view.loadUrl(url);
                } else {
                    WebUrl.openOutside(GroupWebMangerActivity.this, url);
                }
                // Returning true in both branches means the WebView never follows a link by
                // itself: own pages are loaded here explicitly and other URLs go to
                // WebUrl.openOutside.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!isLoadError) {
                    managerWebView.setVisibility(View.VISIBLE);
                    showNone();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                isLoadError = true;
                managerWebView.setVisibility(View.GONE);
                showErrorView();
            }
        });
        managerWebView.loadUrl(loadUrl);
    }
}
