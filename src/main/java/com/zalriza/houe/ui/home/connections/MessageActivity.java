/*
 * Shows a contacts screen by embedding CommunityFragment in a container and wiring two header
 * controls. One control closes the activity, and the other opens a drop-down menu under the add
 * area. Each menu entry dismisses the popup and starts another activity: GroupMemberChoiceActivity
 * with a myGroups flag, or HomeSearchActivity. The BaseActivity hooks for intent data, injection
 * and data loading are left empty, so all setup happens in initView.
 */
package com.zalriza.houe.ui.home.connections;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseActivity;
import com.zalriza.houe.ui.groups.GroupMemberChoiceActivity;
import com.zalriza.houe.ui.home.CommunityFragment;
import com.zalriza.houe.ui.home.activity.HomeSearchActivity;

/**
 * 联系人
 */

public class MessageActivity extends BaseActivity {
    private CommunityFragment communityFragment;
    private RelativeLayout id_rl_add;
    private ImageView home_establish;

    @Override
    protected int initContentView() {
        return R.layout.activity_message;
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
        // Adds the fragment into id_fragment_container through a transaction committed right away.
        // The header views are then looked up from the activity's own layout.
        FragmentManager fm = getSupportFragmentManager();
        communityFragment = new CommunityFragment();
        fm.beginTransaction().add(R.id.id_fragment_container, communityFragment).commit();
        id_rl_add = (RelativeLayout) findViewById(R.id.id_rl_add);
        home_establish = (ImageView) findViewById(R.id.home_establish);
        // The establish icon acts as a close button: finish() ends this activity and returns to
        // the one below it.
        home_establish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        id_rl_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddNewFriendUI();
            }
        });
    }

    @Override
    protected ViewAnimator initViewAnimator() {
        return null;
    }


    //----------------------添加好友悬浮---------------------------
    private void showAddNewFriendUI() {
        // Inflated with the application context and no parent, so the popup's size comes only from
        // the WRAP_CONTENT values passed to the PopupWindow below.
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_add_friend_menu, null);
        TextView addNewFriend = (TextView) view.findViewById(R.id.add_new_friend_button);
        TextView addMobileFriend = (TextView) view.findViewById(R.id.add_new_mobile_friend_button);

        // The final true makes the popup focusable, so it takes focus while shown.
        final PopupWindow popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        // Returning false leaves every touch to the popup's normal handling.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // If the menu layout lacks either button id, that entry simply gets no listener.
        if (addNewFriend != null) {
            addNewFriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is dismissed before the next activity starts, so it is not left
                    // showing when the user comes back.
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    Intent intent = new Intent(MessageActivity.this, GroupMemberChoiceActivity.class);
                    // myGroups set to true is the flag GroupMemberChoiceActivity receives from
                    // this entry.
                    intent.putExtra("myGroups", true);
                    startActivity(intent);

                }
            });
        }

        if (addMobileFriend != null) {
            addMobileFriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    Intent intent = new Intent(MessageActivity.this, HomeSearchActivity.class);
                    startActivity(intent);
                }
            });
        }

        // Shown directly beneath id_rl_add with no x or y offset. A fresh popup and view are built
        // on every tap of the add area.
        popupWindow.showAsDropDown(id_rl_add, 0, 0);
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }
}
