/*
 * Debounced click handler for the moments-share button. It passes the clicked view to
 * InviteDetailActivity.onViewClicked, the same method used by the detail page's other buttons.
 */
package com.zalriza.houe.ui.home.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * 邀请详情页：点分享到朋友圈，交给 InviteDetailActivity.onViewClicked
 */
class MomentsShareClickListener extends DebouncingOnClickListener {
    private final InviteDetailActivity mTarget;

    MomentsShareClickListener(InviteDetailActivity_ViewBinding binding, InviteDetailActivity target) {
        this.mTarget = target;
    }

    @Override
    public void doClick(View view) {
        mTarget.onViewClicked(view);
    }
}
