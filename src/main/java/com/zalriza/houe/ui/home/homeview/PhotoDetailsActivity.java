/*
 * Shows a full-screen gallery from a URL list and a start index taken from the intent, through a
 * ViewPagerFixed with ImagePagerAdapter. A one-based "current/total" label follows the selected
 * page.
 */
package com.zalriza.houe.ui.home.homeview;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseActivity;

import java.util.ArrayList;

public class PhotoDetailsActivity extends BaseActivity {

    private ViewPagerFixed pager;

    private int position; // 导航条位置

    private Context context; // 上下文

    private TextView text_positon; // 当前图片/总图片

    private ArrayList<String> imageAll;// 图片url集合

    @Override
    protected int initContentView() {
        return R.layout.photo_details;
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
        context = this;
        Intent intent = getIntent();
        // Both extras are read here rather than in getIntentData; imageAll must be present, since
        // its size is used right below.
        imageAll = (ArrayList<String>) intent.getSerializableExtra("imageAll");
        position = intent.getIntExtra("position", 0);

        text_positon = (TextView) findViewById(R.id.text_positon);

        // 设置viewpager
        // 当viewpager切换时，设置导航条的位置（每张图片）
        pager = (ViewPagerFixed) findViewById(R.id.gallery_photo_details);
        pager.setOnPageChangeListener(pageChangeListener);
        // Index 0 of 5 images shows "1/5".
        text_positon.setText(position + 1 + "/" + imageAll.size());
        ImagePagerAdapter imageAdapter = new ImagePagerAdapter(context,
                imageAll);
        imageAdapter.setType(android.R.attr.type);
        pager.setAdapter(imageAdapter);
        pager.setPageMargin(getResources()
                .getDimensionPixelOffset(R.dimen.length_10dp));
        // Jumps to the image the caller chose; the label was already set for it above.
        pager.setCurrentItem(position);
    }

    @Override
    protected ViewAnimator initViewAnimator() {
        return null;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int arg0) {
            // arg0 is the zero-based page, hence the +1.
            text_positon.setText(arg0 + 1 + "/" + imageAll.size());
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };


    /**
     * Takes a View so it matches the signature of an android:onClick handler.
     */
    public void onBack(View v) {
        finish();
    }

}
