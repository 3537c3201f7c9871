/*
 * Forum screen made of a ViewPager whose adapter, ForumPagerAdapter, is given this activity. A
 * NewListFragment is built with the id argument "10000" and kept in forumFragment, and the header
 * is titled.
 */
package com.zalriza.houe.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseActivity;
import com.zalriza.houe.ui.home.NewListFragment;

public class ScienceAndTechnologyForumActivity extends BaseActivity {


    private ViewPager viewPager;

    NewListFragment forumFragment;

    @Override
    protected int initContentView() {
        return R.layout.activity_science_technology_forum;
    }

    @Override
    protected void initInjector() {

    }

    @Override
    protected void initView() {
        viewPager = findViewById(R.id.vpCenter);
        forumFragment = new NewListFragment();
        ((TextView)findViewById(R.id.header_title)).setText("科技论坛");
        // Arguments are attached before the adapter is set. Fragment.setArguments throws once the
        // fragment is added and its state is saved, so setting them first keeps them ahead of any
        // attach.
        Bundle bundle = new Bundle();
        // The id is passed as the string "10000", not as a number.
        bundle.putString("id","10000");
        forumFragment.setArguments(bundle);
        viewPager.setAdapter(new ForumPagerAdapter(this, getSupportFragmentManager()));
    }

    @Override
    protected void getIntentData(Intent intent) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected ViewAnimator initViewAnimator() {
        return null;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

}
