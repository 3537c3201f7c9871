/*
 * Screen that hosts the collection pages in a NoSrcollViewPager. initView binds the header back
 * button, which finishes the activity, and the toolbar tab views. It then fills the pager through
 * a FragmentAdapter with a single ActivityCollectionFragment. The two private helpers move the
 * highlight between the jinxing and guanbi tabs by text color and indicator visibility.
 */
package com.zalriza.houe.ui.home.collection;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseActivity;
import com.zalriza.houe.base.FragmentAdapter;
import com.zalriza.houe.ui.home.contact.adapter.MyReleaseAdapter;
import com.zalriza.houe.ui.home.homeview.NoSrcollViewPager;

import java.util.ArrayList;
import java.util.List;

public class CollcetionActivity extends BaseActivity {
    public static final int STUTS_ONE = 1;
    public static final int STUTS_TWO = 2;
    private ImageView my_header_left_img;
    private NoSrcollViewPager viewPager;    //viewpager
    private List<Fragment> fragmentList;
    private MyReleaseAdapter adpater;

    private LinearLayout my_sj_toolbar;
    private LinearLayout linear_jinxing;
    private LinearLayout linear_guanbi;
    private TextView tv_jinxing;
    private TextView tv_guanbi;
    private ImageView iv_jinxing;
    private ImageView iv_guanbi;


    @Override
    protected int initContentView() {
        return R.layout.activity_sj_collection;
    }

    @Override
    protected void getIntentData(Intent intent) {

    }

    @Override
    protected void initInjector() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        my_header_left_img = (ImageView) findViewById(R.id.my_header_left_img);
        viewPager = (NoSrcollViewPager) findViewById(R.id.my_sj_viewpager);
        my_sj_toolbar = (LinearLayout) findViewById(R.id.my_sj_toolbar);
        linear_jinxing = (LinearLayout) findViewById(R.id.linear_jinxing);
        linear_guanbi = (LinearLayout) findViewById(R.id.linear_guanbi);
        tv_jinxing = (TextView) findViewById(R.id.tv_jinxing);
        tv_guanbi = (TextView) findViewById(R.id.tv_guanbi);
        iv_jinxing = (ImageView) findViewById(R.id.iv_jinxing);
        iv_guanbi = (ImageView) findViewById(R.id.iv_guanbi);
        //返回按钮事件
        my_header_left_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The list has one entry, so the pager holds only the activity collection page; pager
        // positions follow the order of this list.
        fragmentList = new ArrayList<>();
        fragmentList.add(new ActivityCollectionFragment());
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragmentList));

    }

    /**
     * Marks the jinxing tab as selected: its text turns #9a0000 and its indicator shows. The
     * guanbi tab goes back to black text, and its indicator becomes INVISIBLE, which keeps its
     * layout space so the tabs do not shift.
     */
    private void setJinxingSelected() {
        tv_jinxing.setTextColor(Color.parseColor("#9a0000"));
        tv_guanbi.setTextColor(Color.parseColor("#000000"));
        iv_jinxing.setVisibility(View.VISIBLE);
        iv_guanbi.setVisibility(View.INVISIBLE);
    }

    /**
     * Mirror of setJinxingSelected for the guanbi tab; since each helper sets both tabs, exactly
     * one tab is highlighted after either call.
     */
    private void setGuanbiSelected() {
        tv_jinxing.setTextColor(Color.parseColor("#000000"));
        tv_guanbi.setTextColor(Color.parseColor("#9a0000"));
        iv_jinxing.setVisibility(View.INVISIBLE);
        iv_guanbi.setVisibility(View.VISIBLE);
    }

    /**
     * No ViewAnimator is supplied here; the loading and empty states are handled inside the hosted
     * fragment's own state_layout.
     */
    @Override
    protected ViewAnimator initViewAnimator() {
        return null;
    }

    /**
     * Answers true to BaseActivity's status bar translucency query for this screen.
     */
    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }


}
