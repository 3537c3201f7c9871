package com.zalriza.houe.base;

import com.zalriza.houe.ui.view.SwipeBackLayout;

/**
 * Implemented by activities that can be closed with a swipe-back gesture.
 */
public interface SwipeBackActivityBase {
	/**
	 * @return the SwipeBackLayout associated with this activity.
	 */
	public abstract SwipeBackLayout getSwipeBackLayout();

	public abstract void setSwipeBackEnable(boolean enable);

	/**
	 * Scroll out contentView and finish the activity
	 */
	public abstract void scrollToFinishActivity();

}
