/*
 * Sends a friend request. The target's uid and name are read from the launching intent in
 * initView, and tapping the header's "发送" text passes both to AddFriemdConn.addFriend. The
 * request's callback is empty, so the screen stays open after sending. The header's left image
 * closes it.
 */
package com.zalriza.houe.ui.home.contact.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseActivity;
import com.zalriza.houe.content.AddFriemdConn;

/**
 * describe :申请添加好友
 **/

public class ApplyAddFriendActivity extends BaseActivity{


    private ImageView header_left_img;
    private TextView header_title;
    private TextView header_right_text;
    private TextView apply_content;
    private TextView apply_title;

    /**
     * These start empty, but initView overwrites them with getStringExtra, which returns null when
     * the launching intent lacks the "uid" or "name" extra.
     */
    private String uid = "";
    private String name = "";


    @Override
    protected int initContentView() {
        return R.layout.activity_apply_add_friend;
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
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    protected void initView() {

        apply_content = (TextView) findViewById(R.id.apply_content);
        apply_title = (TextView) findViewById(R.id.apply_title);
        // initHead runs before uid and name are read. That is safe because its send handler reads
        // the fields only when tapped, by which time initView has finished.
        initHead();
        Intent intent = getIntent();
        uid = intent.getStringExtra("uid");
        name = intent.getStringExtra("name");

    }

    private void initHead() {
        header_left_img = (ImageView) findViewById(R.id.header_left_img);
        header_title = (TextView) findViewById(R.id.header_title);
        header_right_text = (TextView) findViewById(R.id.header_right_text);
        header_title.setText("好友验证申请");
        header_right_text.setVisibility(View.VISIBLE);
        header_right_text.setText("发送");
        header_right_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap sends a new request with the same uid and name. Nothing here stops
                // repeated requests or reports the result.
                AddFriemdConn.addFriend(mContext, uid, name, new AddFriemdConn.AddFriendLinener() {
                    @Override
                    public void addfriend() {
                    }
                });
            }
        });
        header_left_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

}
