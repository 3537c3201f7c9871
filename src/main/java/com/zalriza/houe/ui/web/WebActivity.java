/*
 * Shows one server page in a JavaScript-enabled WebView and passes native events into that page.
 * The URL and flags come in as intent extras. initView sets up the toolbar, then startLoadPager
 * configures the view, adds the "android" JS interface, and installs clients that keep own-server
 * links inside and send other links to an outside app. UserInfo EventBus events, the ACTION_HOME
 * broadcast and activity results each become a call on a page-side JS object. That call uses
 * evaluateJavascript from KitKat on and a javascript: URL before it. Both registrations made in
 * initData are undone in onDestroy.
 */
package com.zalriza.houe.ui.web;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.zalriza.common.utils.LogUtil;
import com.zalriza.houe.EApplication;
import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseActivity;
import com.zalriza.houe.bean.UnLoginEvent;
import com.zalriza.houe.bean.UserInfo;
import com.zalriza.houe.ui.home.HomeActivity;
import com.zalriza.houe.ui.home.homejs.HomeJs;
import com.zalriza.houe.ui.home.homeview.ProgressWebView;
import com.zalriza.houe.utils.AccountUtil;
import com.zalriza.houe.utils.Logger;
import com.zalriza.houe.utils.MyLogUtils;
import com.zalriza.houe.utils.TagUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class WebActivity extends BaseActivity {
    public static final String ACTION_HOME = "com.broadcast.home";
    private HomeRefreshReceiver mRefreshReceiver;
    private ProgressWebView webView;
    /**
     * Read from the intent and sent to the page as the text 'true' or 'false' after every page
     * load.
     */
    public boolean has_new_version;
    private FrameLayout mVideoContainer;
    /**
     * Set when the page enters full-screen video, and told the view is gone in onHideCustomView.
     */
    private WebChromeClient.CustomViewCallback mCallBack;
    /**
     * Replaced in initView by the webUrl extra, which may be null, so the empty default only holds
     * before then.
     */
    private String webUrl="";

    /**
     * When true, initView shows the toolbar with a back button and a fixed title.
     */
    private boolean isUseProtocol;//使用协议

    private View toolbar;
    private LinearLayout header_left_layout;
    private TextView header_title;

    @Override
    protected int initContentView() {
        return R.layout.activity_currency;
    }

    @Override
    protected void getIntentData(Intent intent) {
        has_new_version = intent.getBooleanExtra("has_new_version", false);
        // Must be set before initView runs, because initView reads isUseProtocol to decide on the
        // toolbar.
        isUseProtocol = intent.getBooleanExtra("isUseProtocol",false);
    }

    @Override
    protected void initInjector() {
    }

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        // The null check keeps the receiver from being registered twice if initData runs again.
        // onDestroy unregisters it.
        if (mRefreshReceiver == null) {
            mRefreshReceiver = new HomeRefreshReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ACTION_HOME);
            registerReceiver(mRefreshReceiver, intentFilter);
        }
    }

    @Subscribe
    public void onEvent(UserInfo userInfo) {
        if (userInfo != null && userInfo.getImageMap() != null) {
            uploadPhoto(userInfo.getImageMap(), userInfo.getContent(), userInfo.getPhotoType());
        } else if (userInfo != null && userInfo.getHeadimg() != null) {
            updatePortrait(userInfo.getHeadimg());
        } else if (userInfo != null && userInfo.getmContent() != null) {
            refrshShangJi(userInfo.getImageUrl(), userInfo.getmContent());
        }
    }

    /**
     * Passes the new head image URL, in single quotes, to the page's upheadimg.upheadimg. Does
     * nothing before the WebView is found.
     */
    public void updatePortrait(String url) {
        if (webView != null) {
            // From KitKat on, evaluateJavascript runs the script and hands its result to the
            // callback, which only logs it. Older versions run the same script as a javascript:
            // URL and get no result.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript("javascript:upheadimg.upheadimg(" + "'" + url + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        Logger.i("javascript = " + value);
                    }
                });
            } else {
                webView.loadUrl("javascript:upheadimg.upheadimg(" + "'" + url + "')");
            }
        }
    }

    @Override
    protected void initView() {
        mVideoContainer = (FrameLayout) findViewById(R.id.videoContainer);
        toolbar = findViewById(R.id.id_i_toolbar);
        header_left_layout =  (LinearLayout)findViewById(R.id.header_left_layout);
        header_title =  (TextView)findViewById(R.id.header_title);

        // This block and the sign_up block below set the same back button and title views, so a
        // sign_up URL opened with isUseProtocol ends up with the second title.
        if(isUseProtocol){
            toolbar.setVisibility(View.VISIBLE);
            header_left_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            header_title.setText("后E使用协议");
        }

        // The contains check guards against a missing extra, which gives null.
        webUrl = getIntent().getStringExtra("webUrl");
        MyLogUtils.v("webUrl:"+webUrl);
        if(webUrl!=null && webUrl.contains("sign_up")){
            toolbar.setVisibility(View.VISIBLE);
            header_left_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            header_title.setText("报名");
        }

        // Must be found before startLoadPager, which configures and loads it.
        webView = (ProgressWebView) findViewById(R.id.web_consultation);

        startLoadPager();

    }

    private void startLoadPager() {
        //加载进度
        showProgressBar();

        //设置初始大小
        webView.setInitialScale(1);

        WebSettings settings = webView.getSettings();
        //https页面不加载http资源
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)) {
            // Before Lollipop this setting does not exist, so the WebView's own mixed-content
            // default stays.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        //允许调试页面
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT) {
            // This is a static setting, so it applies to every WebView in the process, not just
            // this one.
            ProgressWebView.setWebContentsDebuggingEnabled(true);
        }
        // 开启DOM storage API 功能
        settings.setDomStorageEnabled(true);
        //允许访问文件
        settings.setAllowFileAccess(true);
        //加载图片
        settings.setLoadsImagesAutomatically(true);
        //页面自适应手机屏幕
        settings.setLoadWithOverviewMode(true);
        // Together with setInitialScale(1) and overview mode, the page is laid out at its wide
        // viewport and then zoomed out to fit the screen width.
        settings.setUseWideViewPort(true);
        //启用javascript
        settings.setJavaScriptEnabled(true);
        //设置排版算法
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //缩放
        settings.setBuiltInZoomControls(false);
        // Pinch zoom stays on while the on-screen zoom buttons are hidden.
        settings.setSupportZoom(true);
        settings.setDisplayZoomControls(false);
        //不阻止加载网络图片
        settings.setBlockNetworkImage(false);
        //设置缓存模式
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Page scripts reach HomeJs methods through the global name android. The link check in the
        // WebViewClient below keeps navigations to other hosts out of this WebView.
        webView.addJavascriptInterface(new HomeJs(this), "android");
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                LogUtil.v(consoleMessage.message(), WebActivity.this);
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // fullScreen flips the requested orientation, so entering video rotates the
                // screen. onHideCustomView flips it again to undo this.
                fullScreen();
                webView.setVisibility(View.GONE);
                mVideoContainer.setVisibility(View.VISIBLE);
                mVideoContainer.addView(view);
                mCallBack = callback;
                super.onShowCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                fullScreen();
                if (mCallBack != null) {
                    // Tells WebView the custom view is dismissed before the page is shown again
                    // and the container is cleared.
                    mCallBack.onCustomViewHidden();
                }
                webView.setVisibility(View.VISIBLE);
                mVideoContainer.removeAllViews();
                mVideoContainer.setVisibility(View.GONE);
                super.onHideCustomView();
            }

        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //自己的页面用自身的webview加载，其他网站用系统浏览器打开
                if (WebUrl.isOwnPage(url)) {
                    view.loadUrl(url);
                } else {
                    WebUrl.openOutside(WebActivity.this, url);
                }
                // Returning true in both branches means WebView never navigates by itself: own
                // pages are loaded explicitly and foreign links leave the app.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs on every page finish. It injects the script TagUtils builds for this URL,
                // then reports the update flag to the page.
                String js = TagUtils.getJs(url);

                view.loadUrl(js);
                super.onPageFinished(view, url);
                checkIfHaveNewVersion();

            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load of a resource whose certificate check failed, so it is
                // not shown.
                handler.cancel();
            }
        });
        Log.i("WebActivity数据", "" + webUrl);
        // The first URL is loaded directly and does not go through the host check in
        // shouldOverrideUrlLoading.
        webView.loadUrl(webUrl);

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
        switch (keyCode) {

            case KeyEvent.KEYCODE_BACK:
                // Consumes the back key while the WebView has history. Otherwise the key falls
                // through to the default handling.
                if ((webView.canGoBack())) {
                    webView.goBack();
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    //编辑器返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 22222, a missing or empty editData extra is sent as an empty string, so
        // the page still gets a call.
        if (requestCode == 22222 && data != null) {
            String editResultHtml = data.getStringExtra("editData");
            if (TextUtils.isEmpty(editResultHtml)) {
                editResultHtml = "";
            }
            setEditResultHtml(editResultHtml);


        }
        // For request code 10001 there are three cases. RESULT_OK from a course-detail launch
        // triggers a login refresh and stops. RESULT_CANCELED releases any pending file chooser.
        // Any other case treats the result as a chosen file.
        if (requestCode == 10001) {
            if (resultCode == RESULT_OK) {
                // Reads this activity's own launch intent, not the result data.
                boolean isLogin = getIntent().getBooleanExtra("isCourseDetail", false);
                if (isLogin) {
                    EApplication.isNeedRefreshLogin = true;
                    onLoginRefresh();
                    return;
                }
            } else if (resultCode == RESULT_CANCELED) {
                if (webView.mUploadCallbackAboveL != null) {
                    webView.mUploadCallbackAboveL.onReceiveValue(null);//选文件取消，页面才能再选
                    webView.mUploadCallbackAboveL = null;
                }
                return;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (webView.mUploadCallbackAboveL == null) {
                    return;//登录返回，页面没有在选文件
                }
                Uri uri=data.getData();
                // The page gets a one-element array built from getData.
                Uri[] uris = new Uri[]{uri};

                webView.mUploadCallbackAboveL.onReceiveValue(uris);
                // Cleared after delivery, since each chooser callback is answered once.
                webView.mUploadCallbackAboveL = null;
            }else {
                Uri uri = data.getData();
                // Below Lollipop, the older single-Uri callback gets the result directly.
                webView.mUploadMessage.onReceiveValue(uri);
            }

        }
    }

    /**
     * Sends the stored user id, in single quotes, to vm.reloginRefresh.
     */
    public void onLoginRefresh() {
        //刷新webview数据
        String userId = AccountUtil.getUserId(this);
        if (webView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript("javascript:vm.reloginRefresh(" + "'" + userId + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        //此处为 js 返回的结果
                        Logger.i("javascript = " + value);
                    }
                });
            } else {
                webView.loadUrl("javascript:vm.reloginRefresh(" + "'" + userId + "')");
            }
        }

    }


    public void checkIfHaveNewVersion() {
        //刷新webview数据
        AccountUtil.getUserId(this);
        if (webView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // The boolean is joined in as text, so the script becomes, for example,
                // vm.version('true').
                webView.evaluateJavascript("javascript:vm.version(" + "'" + has_new_version + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        //此处为 js 返回的结果
                        Logger.i("javascript = " + value);
                    }
                });
            } else {
                webView.loadUrl("javascript:vm.version(" + "'" + has_new_version + "')");
            }
        }

    }


    public void setEditResultHtml(String editResultHtml) {
        Log.i("editResultHtml", editResultHtml);
        if (webView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // JSONObject.quote turns the HTML into a double-quoted JS string with quotes,
                // backslashes and line breaks escaped. For example, He said "hi" arrives as "He
                // said \"hi\"".
                webView.evaluateJavascript("javascript:vm.getDescription(" + JSONObject.quote(editResultHtml) + ")", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        //此处为 js 返回的结果
                        Logger.i("javascript = " + value);
                    }
                });
            } else {
                webView.loadUrl("javascript:vm.getDescription(" + JSONObject.quote(editResultHtml) + ")");
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserInfo mInfo = new UserInfo();
        mInfo.setmContent("refresh");
        // Posted before this activity unregisters, so every UserInfo subscriber still registered
        // at that moment receives it, this one included.
        EventBus.getDefault().post(mInfo);
        // Pairs with the registration in initData.
        unregisterReceiver(mRefreshReceiver);
        EventBus.getDefault().unregister(this);
        // When no HomeActivity is alive and a user id is stored, HomeActivity is opened as this
        // page closes.
        if (!EApplication.hasHomeActivity() && !TextUtils.isEmpty(AccountUtil.getUserId(EApplication.getApplication()))) {
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
        }

    }

    //横竖屏切换
    public void fullScreen() {
        //竖屏
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Toggles based on the current configuration, not the requested value: portrait goes
            // to landscape, and anything else goes to portrait.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {//横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void onRefreshScanCode(int scanType) {
        // Type 1 calls myScanSiS.signInSuccess. Any other value calls vmSIS.signInSuccess,
        // including the receiver's default of 0 when no scanType extra is sent.
        if (scanType == 1) {
            //刷新webview数据
            if (webView != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webView.evaluateJavascript("javascript:myScanSiS.signInSuccess()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            //此处为 js 返回的结果
                            Logger.i("javascript = " + value);
                        }
                    });
                } else {
                    webView.loadUrl("javascript:myScanSiS.signInSuccess()");
                }
            }
        } else {
            //刷新webview数据
            if (webView != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webView.evaluateJavascript("javascript:vmSIS.signInSuccess()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            //此处为 js 返回的结果
                            Logger.i("javascript = " + value);
                        }
                    });
                } else {
                    webView.loadUrl("javascript:vmSIS.signInSuccess()");
                }
            }
        }
    }

    /**
     * @param content 上传返回图片路径Android给H5
     */
    public void uploadPhoto(String iamgeMap, String content, String photoType) {
        // photoType picks the page target: "1" goes to upLoadPhoto.photosUrl, "2" goes to
        // vmUploadPhoto.photoListBack, and anything else, null included, sends nothing. The image
        // map goes in single quotes, while content is escaped with JSONObject.quote.
        if ("1".equals(photoType)) {
            //刷新webview数据
            if (webView != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webView.evaluateJavascript("javascript:upLoadPhoto.photosUrl(" + "'" + iamgeMap + "'," + JSONObject.quote(content) + ")", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            //此处为 js 返回的结果
                            Logger.i("javascript = " + value);
                        }
                    });
                } else {
                    webView.loadUrl("javascript:upLoadPhoto.photosUrl(" + "'" + iamgeMap + "'," + JSONObject.quote(content) + ")");
                }
            }
        } else if ("2".equals(photoType)) {
            //刷新webview数据
            if (webView != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webView.evaluateJavascript("javascript:vmUploadPhoto.photoListBack(" + "'" + iamgeMap + "'," + JSONObject.quote(content) + ")", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            //此处为 js 返回的结果
                            Logger.i("javascript = " + value);
                        }
                    });
                } else {
                    webView.loadUrl("javascript:vmUploadPhoto.photoListBack(" + "'" + iamgeMap + "'," + JSONObject.quote(content) + ")");
                }
            }
        }
    }

    /**
     * @param imageUrl 上传返回图片路径Android给H5
     * @param content  内容Android给H5
     */
    public void refrshShangJi(String imageUrl, String content) {
        //刷新webview数据
        if (webView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // The script receives content first and the image URL second, the reverse of this
                // method's parameter order.
                webView.evaluateJavascript("javascript:shangjilist.shangjilist(" + JSONObject.quote(content) + ",'" + imageUrl + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        //此处为 js 返回的结果
                    }
                });
            } else {
                webView.loadUrl("javascript:shangjilist.shangjilist(" + JSONObject.quote(content) + ",'" + imageUrl + "')");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Same history rule as onKeyDown, for back presses that arrive here by other paths.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * A non-static inner class, so it can call onRefreshScanCode on this activity.
     */
    public class HomeRefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_HOME.equals(intent.getAction())) {
                // Defaults to 0 when the extra is missing, which onRefreshScanCode treats like any
                // value other than 1.
                int scanType = intent.getIntExtra("scanType", 0);
                onRefreshScanCode(scanType);
            }
        }
    }

    //未登录情况
    public void unLogin() {
        // Posts an UnLoginEvent to other subscribers. This activity has no handler for it.
        EventBus.getDefault().post(new UnLoginEvent());
    }
}
