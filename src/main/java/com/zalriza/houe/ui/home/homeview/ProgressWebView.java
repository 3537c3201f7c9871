/*
 * WebView with a thin horizontal progress bar across its top and an image picker for page file
 * inputs. Every WebChromeClient given to setWebChromeClient is wrapped in ProgressChromeClient.
 * The wrapper drives the bar, starts the picker for file inputs and forwards the other callbacks
 * it overrides to the wrapped client. The picker's result returns to the host Activity under
 * FILE_CHOOSER_REQUEST_CODE. The Activity then hands it back through the public callback fields.
 */
package com.zalriza.houe.ui.home.homeview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * 顶部带加载进度条的 WebView。
 * 页面选择文件时打开系统的文件选择（请求码 FILE_CHOOSER_REQUEST_CODE），
 * 结果由所在的 Activity 交给 mUploadCallbackAboveL / mUploadMessage。
 */
public class ProgressWebView extends WebView {

    /**
     * The host Activity's onActivityResult matches on this code to tell that a result belongs to
     * this view's picker.
     */
    public static final int FILE_CHOOSER_REQUEST_CODE = 10001;

    private ProgressBar mProgressBar;
    /**
     * Android 5.0 及以上的文件选择回调
     */
    public ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Android 5.0 以下的文件选择回调
     */
    public ValueCallback<Uri> mUploadMessage;

    public ProgressWebView(Context context) {
        super(context);
        init(context);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Horizontal style, so setProgress draws a filling bar rather than a spinner.
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        int height = (int) (3 * context.getResources().getDisplayMetrics().density);
        // WebView is an AbsoluteLayout, so these params pin the bar at (0, 0), full width and 3 dp
        // tall, over the page.
        mProgressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, height, 0, 0));
        mProgressBar.setMax(100);
        addView(mProgressBar);
        // Goes through the override below, so the bar works even if the page never sets its own
        // client.
        setWebChromeClient(new WebChromeClient());
    }

    /**
     * 页面的 WebChromeClient 包一层，进度条和文件选择由这里处理，其余交给页面自己的
     */
    @Override
    public void setWebChromeClient(WebChromeClient client) {
        // A null client is allowed; the wrapper then uses default behavior.
        super.setWebChromeClient(new ProgressChromeClient(client));
    }

    private class ProgressChromeClient extends WebChromeClient {
        /**
         * The page's own client, or null.
         */
        private final WebChromeClient mClient;

        ProgressChromeClient(WebChromeClient client) {
            this.mClient = client;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar hides. Any lower value, such as the start of the next load, shows it
            // again at that value.
            if (newProgress >= 100) {
                mProgressBar.setVisibility(GONE);
            } else {
                if (mProgressBar.getVisibility() == GONE) {
                    mProgressBar.setVisibility(VISIBLE);
                }
                mProgressBar.setProgress(newProgress);
            }
            // The wrapped client still sees the progress, after the bar is updated.
            if (mClient != null) {
                mClient.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Callbacks that return a result take the wrapped client's answer, or the platform
            // default when no client is wrapped.
            return mClient != null ? mClient.onConsoleMessage(consoleMessage) : super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Callbacks without a result do nothing when no client is wrapped.
            if (mClient != null) {
                mClient.onShowCustomView(view, callback);
            }
        }

        @Override
        public void onHideCustomView() {
            if (mClient != null) {
                mClient.onHideCustomView();
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (mClient != null) {
                mClient.onReceivedTitle(view, title);
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return mClient != null ? mClient.onJsAlert(view, url, message, result) : super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return mClient != null ? mClient.onJsConfirm(view, url, message, result) : super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return mClient != null ? mClient.onJsPrompt(view, url, message, defaultValue, result) : super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
            return mClient != null ? mClient.onJsBeforeUnload(view, url, message, result) : super.onJsBeforeUnload(view, url, message, result);
        }

        @Override
        public void onPermissionRequest(PermissionRequest request) {
            // Permission requests, and geolocation prompts below, get the platform's default
            // handling when no client is wrapped.
            if (mClient != null) {
                mClient.onPermissionRequest(request);
            } else {
                super.onPermissionRequest(request);
            }
        }

        @Override
        public void onPermissionRequestCanceled(PermissionRequest request) {
            if (mClient != null) {
                mClient.onPermissionRequestCanceled(request);
            }
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            if (mClient != null) {
                mClient.onGeolocationPermissionsShowPrompt(origin, callback);
            } else {
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            if (mClient != null) {
                mClient.onGeolocationPermissionsHidePrompt();
            }
        }

        /**
         * Not forwarded to the wrapped client; file inputs are always handled here.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Without an Activity there is nothing to start the picker from, so it returns false
            // and keeps no callback.
            if (!(getContext() instanceof Activity)) {
                return false;
            }
            // Stored for the host Activity, which hands it the picked Uri array when the picker
            // returns. A new chooser replaces any earlier callback.
            mUploadCallbackAboveL = filePathCallback;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // Only images are offered, whatever the page's fileChooserParams ask for.
            intent.setType("image/*");
            ((Activity) getContext()).startActivityForResult(Intent.createChooser(intent, null), FILE_CHOOSER_REQUEST_CODE);
            // true tells the WebView that the callback was taken and will be answered later.
            return true;
        }
    }
}
