/*
 * Fragment pager adapter whose constructor takes titles before fragments. It passes them to the
 * shared base adapter in that base's order, fragments then titles.
 */
package com.zalriza.houe.ui.home.connections.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.zalriza.houe.live.adapter.ViewPagerFragmentPagerAdapter;

import java.util.List;

/**
 * 人脉页底部的分页：标题和页面按同一下标对应
 */
public class MainPagerAdapter extends ViewPagerFragmentPagerAdapter {

    public MainPagerAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        // The order is swapped here. Passing the lists the other way round would mix up titles and
        // pages.
        super(fm, fragments, titles);
    }
}
