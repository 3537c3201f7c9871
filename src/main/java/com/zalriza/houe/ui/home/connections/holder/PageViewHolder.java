/*
 * View holder for the row that holds a TabLayout and a ViewPager. It looks both up once, when the
 * holder is created.
 */
package com.zalriza.houe.ui.home.connections.holder;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalriza.houe.R;

/**
 * 列表中装着 TabLayout + ViewPager 的那一行
 */
public class PageViewHolder extends RecyclerView.ViewHolder {
    public TabLayout tabLayout;
    public ViewPager mViewPager;

    public PageViewHolder(View itemView) {
        super(itemView);
        // Found once here, so binding code can use these fields without calling findViewById on
        // each bind.
        tabLayout = (TabLayout) itemView.findViewById(R.id.tablayout);
        mViewPager = (ViewPager) itemView.findViewById(R.id.viewpager);
    }
}
