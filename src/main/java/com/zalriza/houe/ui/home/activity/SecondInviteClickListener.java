/*
 * Handles a click on the second invite entry by opening the phone book screen through GotoUtils,
 * passing false as its flag.
 */
package com.zalriza.houe.ui.home.activity;

import android.view.View;

import com.zalriza.houe.utils.GotoUtils;

/**
 * 邀请好友页的第二个入口：从通讯录邀请
 */
class SecondInviteClickListener implements View.OnClickListener {
    private final InviteGoodFriendsActivity mActivity;

    SecondInviteClickListener(InviteGoodFriendsActivity activity) {
        this.mActivity = activity;
    }

    @Override
    public void onClick(View v) {
        GotoUtils.gotoPhoneBookActivity(mActivity, false);
    }
}
