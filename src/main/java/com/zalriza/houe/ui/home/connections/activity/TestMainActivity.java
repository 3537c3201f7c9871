/*
 * Activity that hosts a PagerPersonFragment on its own screen, with a title and a back button.
 * initData adds the fragment only when the container is empty.
 */
package com.zalriza.houe.ui.home.connections.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseActivity;
import com.zalriza.houe.ui.home.connections.fragment.PagerPersonFragment;

/**
 * 单独显示推荐人脉列表（PagerPersonFragment）的页面
 */
public class TestMainActivity extends BaseActivity {

    @Override
    protected int initContentView() {
        return R.layout.activity_test_main;
    }

    @Override
    protected void getIntentData(Intent intent) {
    }

    @Override
    protected void initInjector() {
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.header_title)).setText("人脉");
        // The back text in the header closes the activity.
        findViewById(R.id.header_left_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // When the activity is recreated, the fragment manager restores the old fragment. This
        // check stops a second copy from being added on top of it.
        if (getSupportFragmentManager().findFragmentById(R.id.test_main_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.test_main_container, PagerPersonFragment.newInstance(""))
                    .commit();
        }
    }

    /**
     * 列表外面没有可滚动的容器，里层列表自己处理滑动
     */
    public void adjustIntercept(boolean b) {
    }

    @Override
    protected ViewAnimator initViewAnimator() {
        return null;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }
}
