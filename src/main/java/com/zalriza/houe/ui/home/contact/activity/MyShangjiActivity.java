/*
 * Shows two fragment pages in a NoSrcollViewPager, and two tab headers switch between them. A tab
 * click moves the pager to its page and restyles both tabs, so one shows the #9a0000 text color
 * and its indicator image while the other is black and has its indicator hidden. The back button
 * closes the screen, and the release button opens the release screen through GotoUtils.
 */
package com.zalriza.houe.ui.home.contact.activity;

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
import com.zalriza.houe.utils.GotoUtils;

import java.util.ArrayList;
import java.util.List;

public class MyShangjiActivity extends BaseActivity {

    private ImageView my_header_left_img;
    private MyReleaseAdapter adpater;
    private NoSrcollViewPager viewPager;
    private List<Fragment> fragmentList;
    private LinearLayout my_sj_toolbar;
    private LinearLayout linear_jinxing;
    private LinearLayout linear_guanbi;
    private TextView tv_jinxing;
    private TextView tv_guanbi;
    private ImageView iv_jinxing;
    private ImageView iv_guanbi;

    /**
     * Tab numbers start at one and the page index is the number minus one, so STUTS_ONE is page 0
     * (ConductFragment) and STUTS_TWO is page 1 (CloseFragment).
     */
    public static final int STUTS_ONE = 1;
    public static final int STUTS_TWO = 2;

    private TextView release_shangji;

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_my_shangji;
    }

    @Override
    protected ViewAnimator initViewAnimator() {
        return null;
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
        release_shangji = (TextView) findViewById(R.id.release_shangji);

        iv_jinxing = (ImageView) findViewById(R.id.iv_jinxing);
        iv_guanbi = (ImageView) findViewById(R.id.iv_guanbi);


        release_shangji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GotoUtils.gotoReleaseShangji(mContext);
            }
        });

        my_header_left_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        linear_guanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moving the pager and restyling the tabs are separate steps, so any new way of
                // changing pages must also call the matching set...Selected method to keep the
                // tabs in step.
                viewPager.setCurrentItem(STUTS_TWO-1);
                setGuanbiSelected();
            }
        });

        linear_jinxing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(STUTS_ONE-1);
                setJinxingSelected();
            }
        });


        //创建fragment
        fragmentList = new ArrayList<>();
        // The order of this list fixes the page indices used by the tab clicks, so adding or
        // reordering fragments means changing STUTS_ONE and STUTS_TWO too.
        fragmentList.add(new ConductFragment());
        fragmentList.add(new CloseFragment());
        //设置适配器
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragmentList));
    }

    /**
     * Marks the first tab as selected: its text turns #9a0000 and its indicator shows. The other
     * tab turns black and its indicator becomes INVISIBLE, so it keeps its space in the layout.
     */
    private void setJinxingSelected() {

        tv_jinxing.setTextColor(Color.parseColor("#9a0000"));
        tv_guanbi.setTextColor(Color.parseColor("#000000"));
        iv_jinxing.setVisibility(View.VISIBLE);
        iv_guanbi.setVisibility(View.INVISIBLE);
    }
    /**
     * The mirror of setJinxingSelected, marking the second tab as selected.
     */
    private void setGuanbiSelected() {
        tv_jinxing.setTextColor(Color.parseColor("#000000"));
        tv_guanbi.setTextColor(Color.parseColor("#9a0000"));
        iv_jinxing.setVisibility(View.INVISIBLE);
        iv_guanbi.setVisibility(View.VISIBLE);
    }
}
