/*
 * Debounced click handler for the header title. It forwards the clicked view to
 * InviteDetailActivity.onViewClicked, so every header click goes through that one method.
 */
package com.zalriza.houe.ui.home.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * 邀请详情页：点标题，交给 InviteDetailActivity.onViewClicked
 */
class HeaderTitleClickListener extends DebouncingOnClickListener {
    private final InviteDetailActivity mTarget;

    HeaderTitleClickListener(InviteDetailActivity_ViewBinding binding, InviteDetailActivity target) {
        this.mTarget = target;
    }

    @Override
    public void doClick(View view) {
        mTarget.onViewClicked(view);
    }
}
