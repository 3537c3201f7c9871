/*
 * Displays a screen with a fixed header title and its layout. The base activity's other setup
 * hooks are left empty.
 */
package com.zalriza.houe.ui.home.activity;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseActivity;

public class SearchBusinesOpportunityActivity extends BaseActivity {

    private LinearLayout header_left_layout;
    @Override
    protected int initContentView() {
        return R.layout.activity_search_busines_opportunity;
    }

    @Override
    protected void getIntentData(Intent intent) {

    }

    @Override
    protected void initInjector() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        header_left_layout = findViewById(R.id.header_left_layout);
        TextView head_title = findViewById(R.id.header_title);
        head_title.setText("所有商机");
    }

    @Override
    protected ViewAnimator initViewAnimator() {
        return null;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        // Unlike the notification and invitation screens, this one does not use a translucent
        // status bar.
        return false;
    }
}
