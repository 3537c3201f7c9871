/*
 * Last guide page. It inflates its layout and, when the page_four image is tapped, starts the
 * login screen. It then stores through AccountUtil.setIsPage that the guide was passed and
 * finishes the host activity, so Back does not return to the guide. The other hooks are empty.
 */
package com.zalriza.houe.ui.page;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewAnimator;

import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseFragment;
import com.zalriza.houe.utils.AccountUtil;
import com.zalriza.houe.utils.GotoUtils;

public class PageFourActivity extends BaseFragment{


    @Override
    public void initInjector() {

    }

    @Override
    public int initContentView() {
        return R.layout.activity_page_four;
    }

    @Override
    public void getBundle(Bundle bundle) {

    }

    @Override
    public void initView(View mView) {
        ImageView page_four = (ImageView) mView.findViewById(R.id.page_four);
        page_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GotoUtils.gotoLogin(getActivity());
                // The flag is written after the login screen is started but before finish.
                AccountUtil.setIsPage(getActivity(),true);
                getActivity().finish();
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    protected ViewAnimator initViewAnimator() {
        return null;
    }

}
