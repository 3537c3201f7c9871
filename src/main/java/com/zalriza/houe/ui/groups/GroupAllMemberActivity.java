/*
 * Shows every member of one group in a grid, using the group id passed in the launching intent
 * under "targetId". initView wires the header, the grid and its adapter; onResume then requests
 * the member list each time the screen comes back into view, parses the reply as a JSON array of
 * UserInfo objects and hands it to the adapter. Tapping a cell opens that member's profile when it
 * has a uid. The getGroupMember subscription is shared by the fetch and onDestroy, so at most one
 * request is in flight and none outlives the screen.
 */
package com.zalriza.houe.ui.groups;

import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zalriza.common.constants.CommonServerConstant;
import com.zalriza.common.data.net.retrofit.service.RxBaseApi;
import com.zalriza.common.data.net.retrofit.subscriber.HttpResultSubscriber;
import com.zalriza.common.utils.LogUtil;
import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseActivity;
import com.zalriza.houe.bean.UserInfo;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.ui.groups.adapter.GroupDataAdapter;
import com.zalriza.houe.utils.GotoUtils;

import java.util.ArrayList;
import java.util.Map;

import rx.Subscription;

/**
 * 群所有群人员信息
 */
public class GroupAllMemberActivity extends BaseActivity {
    private GridView group_grid;
    private ImageView header_left_img;
    private TextView header_title;
    /**
     * Handle of the current member request, kept so a new fetch or onDestroy can cancel it.
     */
    private Subscription getGroupMember;
    private ArrayList<UserInfo> allUserInfos = new ArrayList<>();
    private GroupDataAdapter groupAdapter;
    /**
     * Starts empty and is set from the intent in initView; a missing extra makes it null, which
     * the TextUtils.isEmpty check in getGroupMember treats the same as empty.
     */
    private String mTargetId = "";

    @Override
    protected int initContentView() {
        return R.layout.activity_group_all_member;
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
        Intent intent = getIntent();
        if (intent != null) {
            // Read here rather than in getIntentData, which does nothing, so the id is ready
            // before onResume calls getGroupMember.
            mTargetId = intent.getStringExtra("targetId");
        }

        group_grid = (GridView) findViewById(R.id.group_all_grid);
        header_left_img = (ImageView) findViewById(R.id.header_left_img);
        header_title = (TextView) findViewById(R.id.header_title);
        header_title.setText("群信息");
        // 顶部左边的图片
        header_left_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        group_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexes allUserInfos by grid position, so this list must hold the same members
                // in the same order as the adapter's data.
                UserInfo userInfo = allUserInfos.get(position);
                if (!TextUtils.isEmpty(userInfo.getUid())) {
                    GotoUtils.gotoUserData(mContext, userInfo.getUid());
                }
            }
        });
        groupAdapter = new GroupDataAdapter(this);
        group_grid.setAdapter(groupAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every resume, so the list also refreshes after returning from a member's
        // profile.
        getGroupMember();
    }

    @Override
    protected ViewAnimator initViewAnimator() {
        return null;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    /**
     * 获取群人员
     */
    private void getGroupMember() {
        // Without a group id no request is made and the empty state is shown instead.
        if (TextUtils.isEmpty(mTargetId)) {
            showNone();
            return;
        }
        Map<String, String> param = new ArrayMap<>();
        param.put("gid", mTargetId);
        // onResume can run again while an earlier request is pending; cancelling it keeps a late,
        // older reply from replacing newer data.
        if (getGroupMember != null && !getGroupMember.isUnsubscribed()) {
            getGroupMember.unsubscribe();
        }
        getGroupMember = RxBaseApi.getDefault(this, CommonServerConstant.SERVER_IP_PORT + CommonServerConstant
                .SERVER_PATH, null).executeGet(this, new HttpResultSubscriber<String>() {
            @Override
            public void onSuccess(String resultData) {
                if (!TextUtils.isEmpty(resultData)) {
                    try {
                        JsonParser parser = new JsonParser();
                        // getAsJsonArray throws if the reply is not an array; the catch below
                        // swallows that, leaving the grid unchanged.
                        JsonArray jsonArray = parser.parse(resultData).getAsJsonArray();
                        Gson gson = new Gson();
                        ArrayList<UserInfo> userBeanList = new ArrayList<UserInfo>();
                        for (JsonElement user : jsonArray) {
                            UserInfo userBean = gson.fromJson(user, UserInfo.class);
                            userBeanList.add(userBean);
                        }
                        // An empty array keeps the previously shown members rather than clearing
                        // the grid.
                        if (userBeanList.size() > 0) {
                            // The list and the adapter are updated together, so the click
                            // handler's position lookup stays in step with what is shown.
                            allUserInfos = (ArrayList<UserInfo>) userBeanList.clone();
                            groupAdapter.setData(allUserInfos);
                        }
                    } catch (Exception ex) {

                    }
                }
            }

            @Override
            public void onFailure(String errMessage) {
                LogUtil.i("失败" + errMessage);
            }

            @Override
            public void onCookieInvalid(String errMessage) {
                LogUtil.i("失败");
            }
        }, String.class, ServerConstant.GET_GROUP_MEMBER_PATH, param);
    }

    /**
     * 页面销毁执行
     */
    @Override
    protected void onDestroy() {
        // Cancelling here stops a reply arriving after destruction from updating this screen's
        // adapter.
        if (getGroupMember != null && !getGroupMember.isUnsubscribed()) {
            getGroupMember.unsubscribe();
        }
        super.onDestroy();
    }
}
