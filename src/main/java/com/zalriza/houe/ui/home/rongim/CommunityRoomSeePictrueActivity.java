/*
 * Shows one image, whose URL arrives as the imageUrl extra, and closes with a fade when the image
 * is tapped. All setup happens in initData, which records the single view and URL in the two lists
 * and loads the picture through PicassoUtils.
 */
package com.zalriza.houe.ui.home.rongim;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewAnimator;

import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseActivity;
import com.zalriza.houe.utils.PicassoUtils;

import java.util.ArrayList;
import java.util.List;

public class CommunityRoomSeePictrueActivity extends BaseActivity {

    List<ImageView> imageGroupList = new ArrayList<>();

    List<String> urlList = new ArrayList<>();
    String mImageUrl;

    @Override
    protected int initContentView() {
        return R.layout.activity_community_room_see_pictrue;
    }

    protected void getIntentData(Intent intent) {
    }

    @Override
    protected void initInjector() {

    }

    @Override
    protected void initData() {
        // CommunityRoomActivity's image click handler sets this extra, and it starts this screen
        // only after finding a media URL.
        mImageUrl = getIntent().getStringExtra("imageUrl");
        ImageView iv = (ImageView) findViewById(R.id.iv_community_room_see_pictrue);

        imageGroupList.add(iv);
        urlList.add(mImageUrl);
        PicassoUtils.loadImage(CommunityRoomSeePictrueActivity.this, mImageUrl, iv);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Called right after finish so the closing uses the same fade as the opening.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

            }
        });
    }

    @Override
    protected void initView() {
    }

    @Override
    protected ViewAnimator initViewAnimator() {
        return null;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
