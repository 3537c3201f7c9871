/*
 * Third guide page. It only inflates its layout, while the other BaseFragment hooks are empty and
 * initViewAnimator returns null.
 */
package com.zalriza.houe.ui.page;

import android.os.Bundle;
import android.view.View;
import android.widget.ViewAnimator;

import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseFragment;

public class PageThreeActivity extends BaseFragment {


    @Override
    public void initInjector() {

    }

    @Override
    public int initContentView() {
        return R.layout.activity_page_three;
    }

    @Override
    public void getBundle(Bundle bundle) {

    }

    @Override
    public void initView(View mView) {

    }

    @Override
    public void initData() {

    }

    @Override
    protected ViewAnimator initViewAnimator() {
        return null;
    }

}
