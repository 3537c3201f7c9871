/*
 * Invite-friends screen that sets the header title, picks a banner image by screen aspect ratio,
 * and attaches click listeners to two go buttons. The other lifecycle hooks are empty.
 */
package com.zalriza.houe.ui.home.activity;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseActivity;

public class InviteGoodFriendsActivity extends BaseActivity {
    private TextView titleText;
    private ImageView bannerImage;

    @Override
    protected int initContentView() {
        return R.layout.invite_first;
    }

    @Override
    protected void initInjector() {

    }

    @Override
    protected void initView() {
        titleText = findViewById(R.id.header_title);
        titleText.setText("邀请好友");
        bannerImage = findViewById(R.id.iv_banner);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mScreenWidth = dm.widthPixels;
        int mScreenHeight = dm.heightPixels;
        // The cast to double avoids integer division, which would give 0 and always take the else
        // branch. 1080x1920 gives 0.5625, above 0.5, so invite_top is shown. 1080x2340 gives about
        // 0.46, so invite_contry_bg is shown. Exactly 0.5, as on 1080x2160, also takes the else
        // branch.
        if ((double) mScreenWidth / mScreenHeight > 0.5){
            bannerImage.setImageResource(R.mipmap.invite_top);
        }else {
            bannerImage.setImageResource(R.mipmap.invite_contry_bg);
        }
        // These ids must match views in invite_first. Otherwise findViewById returns null and
        // setOnClickListener throws.
        findViewById(R.id.invite_first_go).setOnClickListener(new FirstInviteClickListener(this));
        findViewById(R.id.invite_second_go).setOnClickListener(new SecondInviteClickListener(this));
    }

    @Override
    protected void getIntentData(Intent intent) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected ViewAnimator initViewAnimator() {
        return null;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

}
