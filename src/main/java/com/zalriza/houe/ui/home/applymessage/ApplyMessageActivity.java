/*
 * Shows a RecyclerView of ApplyMessageInfo rows under a header with a back button. initView wires
 * the header and the list, passing applyMessageInfos to ApplyMessageAdapter. start then fills that
 * list and notifies the adapter. stateLayout is handed to the base class through initViewAnimator.
 */
package com.zalriza.houe.ui.home.applymessage;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseActivity;
import com.zalriza.houe.bean.ApplyMessageInfo;

import java.util.ArrayList;
import java.util.List;

public class ApplyMessageActivity extends BaseActivity {
    private View headerBackView;
    private TextView headerTitle;
    private ViewAnimator stateLayout;
    private RecyclerView applyMessageList;
    /**
     * Passed to ApplyMessageAdapter's constructor. getApplyMessage adds entries to this list and
     * then notifies the adapter.
     */
    private List<ApplyMessageInfo> applyMessageInfos = new ArrayList<>();
    private ApplyMessageAdapter applyMessageAdapter;
    private RelativeLayout error_not_data;

    @Override
    protected int initContentView() {
        return R.layout.activity_apply_message;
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
        headerBackView = findViewById(R.id.header_left_layout);
        headerTitle = (TextView) findViewById(R.id.header_title);
        stateLayout = (ViewAnimator) findViewById(R.id.state_layout);
        applyMessageList = (RecyclerView) findViewById(R.id.apply_message_list);
        initHeader();
        initApplyMessageList();
    }

    private void initHeader() {
        headerTitle.setText("好友请求");
        headerBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow behaves like the system back key.
                onBackPressed();
            }
        });
    }

    private void initApplyMessageList() {
        applyMessageList.setLayoutManager(new LinearLayoutManager(this));
        // Takes focus, the overscroll effect and nested scrolling with a parent away from the list
        // itself.
        applyMessageList.setFocusable(false);
        applyMessageList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        applyMessageList.setNestedScrollingEnabled(false);
        applyMessageAdapter = new ApplyMessageAdapter(R.layout.item_apply_message, applyMessageInfos, this, applyMessageList);
        // Row taps are received but do nothing.
        applyMessageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        applyMessageList.setAdapter(applyMessageAdapter);
    }


    @Override
    protected ViewAnimator initViewAnimator() {
        // The base class gets stateLayout as this screen's ViewAnimator.
        return stateLayout;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    protected void start() {
        // Loads the rows when the base class calls start.
        getApplyMessage();
    }

    private void getApplyMessage() {
        // Adds ten ApplyMessageInfo objects with no fields set. The list is not cleared first, so
        // each call appends ten more.
        for (int i = 0; i < 10; i++) {
            ApplyMessageInfo applyMessageInfo = new ApplyMessageInfo();
            applyMessageInfos.add(applyMessageInfo);
        }
        applyMessageAdapter.notifyDataSetChanged();
    }
}
