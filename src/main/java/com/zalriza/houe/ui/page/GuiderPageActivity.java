/*
 * Hosts the guide pager that is shown with a transparent status bar. initView fills the pager with
 * four guide fragments, in order, through a FragmentAdapter and attaches a listener that records
 * the selected page. Leaving the guide is handled by the last fragment, not by this activity. The
 * remaining lifecycle hooks are empty, and initViewAnimator returns null.
 */
package com.zalriza.houe.ui.page;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseActivity;
import com.zalriza.houe.base.FragmentAdapter;

import java.util.ArrayList;

public class GuiderPageActivity extends BaseActivity {

    private TextView page_tiaoguo;
    private ViewPager viewPage;
    private ArrayList<Fragment> fragmentList;

    @Override
    protected int initContentView() {
        return R.layout.activity_guider_page;
    }

    @Override
    protected void getIntentData(Intent intent) {

    }

    @Override
    public boolean setStatusBarColorTransparent() {
        return true;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    protected void initInjector() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        page_tiaoguo = (TextView) findViewById(R.id.page_tiaoguo);
        viewPage = (ViewPager) findViewById(R.id.page_view);
        fragmentList = new ArrayList<Fragment>();
        // The order of these adds is the swipe order. PageFourActivity comes last and carries the
        // button that leaves the guide.
        fragmentList.add(new PageOneActivity());
        fragmentList.add(new PageTwoActivity());
        fragmentList.add(new PageThreeActivity());
        fragmentList.add(new PageFourActivity());
        viewPage.setAdapter(new FragmentAdapter(getSupportFragmentManager(),fragmentList));
        // The listener is a field initialised before initView runs, so it is non-null here.
        viewPage.setOnPageChangeListener(pageChangeListener);
    }

    @Override
    protected ViewAnimator initViewAnimator() {
        return null;
    }

    /**
     * Zero-based index of the selected page, for example 3 after swiping to PageFourActivity. It
     * stays 0 until a page is selected.
     */
    private int currentItem;
    private ViewPager.OnPageChangeListener pageChangeListener =new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            currentItem=position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

}
