/*
 * Hosts a MyEFriendFragment under a fixed title, with a back button that closes the screen. The
 * BaseActivity hooks supply the layout activity_my_efriend and turn status-bar translucency on.
 * They leave the intent, data and injector hooks empty and return no view animator, so all setup
 * happens in initView.
 */
package com.zalriza.houe.ui.home.connections;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseActivity;
import com.zalriza.houe.ui.home.connections.fragment.MyEFriendFragment;

public class MyEFriendActivity extends BaseActivity {
    private ImageView ivBack;
    private RelativeLayout mRyHintView;
    private MyEFriendFragment mMyEFriendFragment;

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("我的E友");
        FragmentManager fm = getSupportFragmentManager();
        mMyEFriendFragment = MyEFriendFragment.newInstance();
        // Places the fragment into the fl_e_friend_content container of the activity's layout.
        fm.beginTransaction().add(R.id.fl_e_friend_content, mMyEFriendFragment).commit();
        mRyHintView = (RelativeLayout) findViewById(R.id.ll_layout_hint);
        // The hint layout is hidden at start, and nothing in this class shows it again.
        mRyHintView.setVisibility(View.GONE);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        // Back only finishes this activity; there is no result to return.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected ViewAnimator initViewAnimator() {
        return null;
    }

    @Override
    protected void getIntentData(Intent intent) {

    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }



    @Override
    protected int initContentView() {
        return R.layout.activity_my_efriend;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initInjector() {

    }
}
