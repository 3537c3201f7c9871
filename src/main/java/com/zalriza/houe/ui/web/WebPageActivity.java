/*
 * A WebActivity base that, during initView, passes the subclass url to the parent through the
 * intent. It then shows the toolbar with the subclass title and a back button that finishes, and
 * registers the bridge object as window.android.
 */
package com.zalriza.houe.ui.web;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zalriza.houe.R;
import com.zalriza.houe.ui.home.homejs.HomeJs;

/**
 * 只显示一个网页的 WebActivity：标题栏显示标题和返回，网页地址由子类给出（桥接对象注册为 "android"）
 */
public abstract class WebPageActivity extends WebActivity {

    protected abstract String getPageTitle();

    protected abstract String getPageUrl();

    /**
     * @return 网页里 window.android 对应的对象
     */
    protected Object getJsBridge() {
        return new HomeJs(this);
    }

    @Override
    protected void initView() {
        // This runs before super.initView(), so anything that call reads from the intent already
        // sees the url; getPageUrl must therefore already work at this point.
        getIntent().putExtra("webUrl", getPageUrl());
        super.initView();
        findViewById(R.id.id_i_toolbar).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.header_title)).setText(getPageTitle());
        findViewById(R.id.header_left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((WebView) findViewById(R.id.web_consultation)).addJavascriptInterface(getJsBridge(), "android");
    }
}
