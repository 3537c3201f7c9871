/*
 * Invite page laid out by activity_invite_detail. Its only logic is onViewClicked, which
 * InviteDetailActivity_ViewBinding wires to the header and share views and which passes one of two
 * share labels to ShareHelper.share. All the lifecycle hooks below are empty.
 */
package com.zalriza.houe.ui.home.activity;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseActivity;
import com.zalriza.houe.utils.ShareHelper;

public class InviteDetailActivity extends BaseActivity  {

    ImageView headerLeftImg;

    TextView headerTitle;

    ImageView idIvInvite;
    FrameLayout idFlInviteVx;
    FrameLayout idFlInvitePyq;

    /**
     * Chooses by view id. The two share frames call ShareHelper.share with the WeChat or the
     * Moments label. Clicks on the header image and title also arrive here but match no case, so
     * nothing happens.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.id_fl_invite_vx:
                ShareHelper.share("微信分享");
                break;
            case R.id.id_fl_invite_pyq:
                ShareHelper.share("朋友圈分享");
                break;
        }
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_invite_detail;
    }

    @Override
    protected void initInjector() {

    }

    @Override
    protected void initView() {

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
