/*
 * Handles a click on the first invite entry by opening InviteDetailActivity from the
 * invite-friends activity it was created with.
 */
package com.zalriza.houe.ui.home.activity;

import android.content.Intent;
import android.view.View;

/**
 * 邀请好友页的第一个入口：分享邀请（微信、朋友圈）
 */
class FirstInviteClickListener implements View.OnClickListener {
    private final InviteGoodFriendsActivity mActivity;

    FirstInviteClickListener(InviteGoodFriendsActivity activity) {
        this.mActivity = activity;
    }

    @Override
    public void onClick(View v) {
        mActivity.startActivity(new Intent(mActivity, InviteDetailActivity.class));
    }
}
