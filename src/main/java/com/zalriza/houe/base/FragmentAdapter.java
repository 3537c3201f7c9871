/*
 * Serves the fragments of a list as ViewPager pages, in list order.
 */
package com.zalriza.houe.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的 Fragment 适配器，每页对应列表中的一个 Fragment
 */
public class FragmentAdapter extends FragmentPagerAdapter {
    /**
     * Kept as passed in; a change to the list needs notifyDataSetChanged before the pager sees it.
     */
    private List<Fragment> mFragments;

    public FragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }
}
