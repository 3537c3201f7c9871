/*
 * Shows the user's orders as three swipeable tabs. Each tab is a HaveBuyFragment built with a
 * different type constant: bought, awaiting payment and expired. initView binds the tab strip, the
 * pager and the header. start uses those views to fill the parallel title and fragment lists,
 * attach the adapter and tab strip, and highlight the first tab. HisSessionAdapter serves the
 * fragments and points the three fragment fields at the instances the FragmentManager actually
 * shows. A result with request code 1000 and result code 1001 refreshes all three lists.
 */
package com.zalriza.houe.ui.home.mytrade;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseActivity;
import com.zalriza.houe.ui.home.mine.fragment.HaveBuyFragment;
import com.zalriza.houe.ui.view.astuetz.PagerSlidingTabStrip;
import com.zalriza.houe.utils.MyLogUtils;

import java.util.ArrayList;
import java.util.List;

public class MyTradeActivity extends BaseActivity {

    private List<String> mArticleTypeTitleList;
    private List<Fragment> mPagerList;
    private HaveBuyFragment hbfBought;
    private HaveBuyFragment hbfWaitPay;
    private HaveBuyFragment hbyExpaired;
    private PagerSlidingTabStrip mPagerSlidingTabStrip;
    private ViewPager mArticleViewPager;
    private LinearLayout mTabContainer;
    boolean isFirst = true;


    @Override
    protected int initContentView() {
        // Borrows the community screen's layout, which supplies the tab strip, pager and header
        // views looked up in initView.
        return R.layout.fragment_community;
    }

    @Override
    protected void initInjector() {
    }

    @Override
    protected void initData() {
    }

    protected void getIntentData(Intent intent) {
    }


    @Override
    protected void initView() {
        // Both header parts are switched on in the borrowed layout before the title "My orders" is
        // set.
        findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
        findViewById(R.id.id_v_divider_header).setVisibility(View.VISIBLE);
        mPagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        mArticleViewPager = (ViewPager) findViewById(R.id.id_article_recommend_viewpager);
        TextView headerTitle = (TextView) findViewById(R.id.header_title);
        headerTitle.setText("我的订单");
    }

    @Override
    protected void start() {
        super.start();
        // Selecting a page moves the pager to it and recolours the tab titles so that the selected
        // one is highlighted.
        mPagerSlidingTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
                mArticleViewPager.setCurrentItem(position);
                onChangeTabTitleColor(position);
            }

            public void onPageScrollStateChanged(int state) {
            }
        });
        // Titles and fragments are parallel lists: index 0 is bought, 1 is awaiting payment and 2
        // is expired. The adapter reads a title and a fragment by the same position, so both lists
        // must keep the same order and length. Both must also be filled before setAdapter below.
        mArticleTypeTitleList = new ArrayList<>();
        mArticleTypeTitleList.add("已购");
        mArticleTypeTitleList.add("待支付");
        mArticleTypeTitleList.add("已过期");
        mPagerList = new ArrayList<>();
        hbfBought = HaveBuyFragment.newInstance(HaveBuyFragment.TYPE_HAVE_BOUGHT);
        mPagerList.add(hbfBought);
        hbfWaitPay = HaveBuyFragment.newInstance(HaveBuyFragment.TYPE_WAIT_PAY);
        mPagerList.add(hbfWaitPay);
        hbyExpaired = HaveBuyFragment.newInstance(HaveBuyFragment.TYPE_HAVE_EXPIRED);
        mPagerList.add(hbyExpaired);

        // The strip is attached after the adapter so the pager already holds its pages and titles
        // when the tabs are built.
        mArticleViewPager.setAdapter(new HisSessionAdapter(getSupportFragmentManager()));
        mPagerSlidingTabStrip.setViewPager(mArticleViewPager);

        // ViewPager does not report onPageSelected for the page it opens on, so tab 0 is
        // highlighted here directly.
        onChangeTabTitleColor(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Takes the tab strip's first child as the row of tab views and caches it after the first
     * call. It resets the first three tab TextViews to the default colour, then gives the one at
     * position the highlight colour. For example, position 1 highlights only the second tab, and a
     * position outside 0 to 2 leaves all three in the default colour. The row must already hold at
     * least three TextViews.
     */
    private void onChangeTabTitleColor(int position) {
        if (mTabContainer == null) {
            mTabContainer = (LinearLayout) mPagerSlidingTabStrip.getChildAt(0);
        }
        TextView tab_title_1 = (TextView) mTabContainer.getChildAt(0);
        TextView tab_title_2 = (TextView) mTabContainer.getChildAt(1);
        TextView tab_title_3 = (TextView) mTabContainer.getChildAt(2);

        tab_title_1.setTextColor(Color.parseColor("#FF585657"));
        tab_title_2.setTextColor(Color.parseColor("#FF585657"));
        tab_title_3.setTextColor(Color.parseColor("#FF585657"));
        if (position == 0) {
            tab_title_1.setTextColor(Color.parseColor("#FFA52B30"));
        } else if (position == 1) {
            tab_title_2.setTextColor(Color.parseColor("#FFA52B30"));
        } else if (position == 2) {
            tab_title_3.setTextColor(Color.parseColor("#FFA52B30"));
        }
    }


    @Override
    protected ViewAnimator initViewAnimator() {
        return null;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    class HisSessionAdapter extends FragmentPagerAdapter {



        public HisSessionAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mArticleTypeTitleList.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return mPagerList.get(position);
        }

        @Override
        public int getCount() {
            return mPagerList.size();
        }

        /**
         * FragmentPagerAdapter hands back a fragment the FragmentManager already holds for this
         * position, such as one restored after the activity is recreated, in place of the one made
         * in start. Writing that instance back into the list and the matching field keeps
         * onActivityResult refreshing the fragments actually on screen.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            mPagerList.set(position, fragment);
            if (position == 0) {
                hbfBought = (HaveBuyFragment) fragment;
            } else if (position == 1) {
                hbfWaitPay = (HaveBuyFragment) fragment;
            } else if (position == 2) {
                hbyExpaired = (HaveBuyFragment) fragment;
            }
            return fragment;
        }
    }
    /**
     * Both codes are logged. Only request code 1000 paired with result code 1001 refreshes the
     * three lists, and start must already have filled them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MyLogUtils.v("MyTradeActivity requestCode:" + requestCode);
        MyLogUtils.v("MyTradeActivity resultCode:" + resultCode);
        if (requestCode == 1000 && resultCode == 1001) {
            hbfWaitPay.onRecyclerViewRefresh();
            hbyExpaired.onRecyclerViewRefresh();
            hbfBought.onRecyclerViewRefresh();
        }
    }

}
