/*
 * Provides an empty overlay fragment that only inflates fragment_live_transparent; every setup
 * hook does nothing and it returns no view animator.
 */
package com.zalriza.houe.live.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ViewAnimator;

import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseFragment;

/**
 * 透明区域
 */
public class LiveTransparentFragment extends BaseFragment {
	@Override
	public void initInjector() {

	}

	@Override
	public int initContentView() {
		return R.layout.fragment_live_transparent;
	}

	@Override
	public void getBundle(Bundle bundle) {

	}

	@Override
	public void initView(View view) {

	}

	@Override
	public void initData() {

	}

	@Override
	protected ViewAnimator initViewAnimator() {
		return null;
	}
	
}
