/*
 * Debounced click handler for the WeChat-share button. It hands the clicked view to
 * InviteDetailActivity.onViewClicked, which also receives the page's other clicks.
 */
package com.zalriza.houe.ui.home.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * 邀请详情页：点分享到微信，交给 InviteDetailActivity.onViewClicked
 */
class WechatShareClickListener extends DebouncingOnClickListener {
    private final InviteDetailActivity mTarget;

    WechatShareClickListener(InviteDetailActivity_ViewBinding binding, InviteDetailActivity target) {
        this.mTarget = target;
    }

    @Override
    public void doClick(View view) {
        mTarget.onViewClicked(view);
    }
}
