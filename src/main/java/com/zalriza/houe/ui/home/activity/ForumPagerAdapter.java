/*
 * Pager adapter with one page. Whatever the position, it returns the activity's forumFragment, so
 * that fragment must be created before the pager asks for it.
 */
package com.zalriza.houe.ui.home.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 科技论坛只有一页：论坛的文章列表
 */
class ForumPagerAdapter extends FragmentPagerAdapter {
    private final ScienceAndTechnologyForumActivity mActivity;

    ForumPagerAdapter(ScienceAndTechnologyForumActivity activity, FragmentManager fm) {
        super(fm);
        this.mActivity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        // Every position returns the same fragment instance. This works only because getCount is
        // 1.
        return mActivity.forumFragment;
    }

    @Override
    public int getCount() {
        return 1;
    }
}
