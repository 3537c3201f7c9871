/*
 * Shows one chat group's name, creation date and description, a grid of its members, and a switch
 * for the group's do-not-disturb status. start() calls getGroupInfo, which loads the current
 * user's groups and fills the header texts from the one whose id equals mTargetId; every outcome
 * then goes on to getGroupMember. getGroupMember parses the member map into allUserInfos, and
 * updateGroupMember works out whether the user is a manager and appends a capped slice, plus add
 * and delete cells for managers, to showUserInfos, the list the grid adapter renders. A
 * GroupMemberOperateEvent from the EventBus clears the shown list and reloads the members.
 */
package com.zalriza.houe.ui.home.group;

import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.zalriza.common.constants.CommonServerConstant;
import com.zalriza.common.customview.SwitchView;
import com.zalriza.common.data.net.retrofit.service.RxBaseApi;
import com.zalriza.common.data.net.retrofit.subscriber.HttpResultSubscriber;
import com.zalriza.common.utils.GsonUtil;
import com.zalriza.common.utils.LogUtil;
import com.zalriza.common.utils.TimeUtil;
import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseActivity;
import com.zalriza.houe.bean.GroupInfo;
import com.zalriza.houe.bean.UserInfo;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.event.GroupMemberOperateEvent;
import com.zalriza.houe.ui.user.UserHomePageActivity;
import com.zalriza.houe.utils.AccountUtil;
import com.zalriza.houe.utils.ToastUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscription;

/**
 * 群成员管理界面
 */
public class GroupManagerActivity extends BaseActivity implements View.OnClickListener {
    private TextView headerTitle;
    private View headerLeftView;
    private RecyclerView groupUsersList;
    private View showMoreButton;
    private GroupMemberAdapter groupMemberAdapter;
    /**
     * Every group of the current user as parsed from the groups response; it is only searched for
     * the entry matching mTargetId.
     */
    private List<GroupInfo> groupInfos;
    /**
     * Stays null when no parsed group has mTargetId as its id, and then updateGroupInfo leaves the
     * header texts untouched.
     */
    private GroupInfo currentGroupInfo;
    /**
     * Both subscriptions are kept so onDestroy can cancel requests still in flight before their
     * callbacks touch the views.
     */
    private Subscription getGroups;
    private Subscription getGroupMember;
    private TextView group_name_text;
    private TextView group_create_time_text;
    private TextView group_short_message_text;
    private SwitchView notify_switch_view;
    private String groupId;

    /**
     * This is the same list instance passed to the adapter in initGroupMemberList, so reloads
     * clear and append to it in place.
     */
    private List<UserInfo> showUserInfos = new ArrayList<>();    //展示的用户
    /**
     * Replaced as a whole only when a member response parses to a non-empty map; otherwise the
     * previous members are kept.
     */
    private List<UserInfo> allUserInfos = new ArrayList<>();    //群内的所有用户

    private Boolean isManager = false;    //是否是管理员

    //管理员默认展示8个，非管理员默认展示10个
    private final int MANAGER_DEFAULT_SHOW_COUNT = 8;
    /**
     * With the add and delete cells a manager sees 8 + 2 = 10 cells, the same count as a plain
     * member, filling two rows of the 5-column grid.
     */
    private final int MEMBER_DEFAULT_SHOW_COUNT = 10;

    /**
     * Group id taken from the "targetId" extra; every request and notification call first checks
     * it with TextUtils.isEmpty, which also covers a null extra.
     */
    private String mTargetId = "";

    @Override
    protected int initContentView() {
        return R.layout.activity_group_manager;
    }

    @Override
    protected void getIntentData(Intent intent) {

    }

    @Override
    protected void initInjector() {

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (null != intent) {
            mTargetId = intent.getStringExtra("targetId");
        }

    }

    @Override
    protected void initView() {
        headerTitle = (TextView)findViewById(R.id.header_title);
        headerLeftView = findViewById(R.id.header_left_layout);
        groupUsersList = (RecyclerView)findViewById(R.id.group_users_list);
        showMoreButton = findViewById(R.id.show_more_button);
        showMoreButton.setOnClickListener(this);

        group_name_text = (TextView)findViewById(R.id.group_name_text);
        group_create_time_text = (TextView)findViewById(R.id.group_create_time_text);
        group_short_message_text = (TextView)findViewById(R.id.group_short_message_text);
        notify_switch_view = (SwitchView)findViewById(R.id.notify_switch_view);

        initHeader();
        initGroupInfo();
        initGroupMemberList();
        // Registration is paired with the unregister in onDestroy.
        initEventBus();
    }

    private void initEventBus(){
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(GroupMemberOperateEvent event) {
        showProgressBar();
        if (allUserInfos == null) {
            // Only the shown list is cleared first because updateGroupMember only appends to it.
            // allUserInfos is replaced as a whole on a successful parse and otherwise kept.
            allUserInfos = new ArrayList<>();
        }

        // updateGroupMember only appends, so without this clear a reload would show every member
        // twice.
        if (showUserInfos != null) {
            showUserInfos.clear();
        } else {
            showUserInfos = new ArrayList<>();
        }
        getGroupMember();
    }

    private void initGroupInfo(){
        // Switching on sets the group conversation to do-not-disturb, and switching off sets it
        // back to notify.
        notify_switch_view.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view)
            {
                setIfNotifyGroupInfo(true);
            }

            @Override
            public void toggleToOff(SwitchView view)
            {
                setIfNotifyGroupInfo(false);
            }
        });

        // Only a DO_NOT_DISTURB status turns the switch on; any other status, and any error,
        // leaves the switch in its initial state.
        if (!TextUtils.isEmpty(mTargetId)) {
            //是否设置了不提示消息
            RongIM.getInstance().getConversationNotificationStatus(Conversation.ConversationType.GROUP, mTargetId, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                @Override
                public void onSuccess(Conversation.ConversationNotificationStatus notification) {
                    if (notification == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
                        notify_switch_view.setOpened(true);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {

                }
            });
        }
    }

    /**
     * The switch is set only in onSuccess to the state just requested; the error callbacks do
     * nothing.
     */
    private void setIfNotifyGroupInfo(Boolean isStopNotify) {
        if (!TextUtils.isEmpty(mTargetId)) {
            if (isStopNotify) {
                RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.GROUP, mTargetId, Conversation.ConversationNotificationStatus.DO_NOT_DISTURB, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                    @Override
                    public void onSuccess(Conversation.ConversationNotificationStatus notification) {
                        notify_switch_view.setOpened(true);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {

                    }
                });
            } else {
                RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.GROUP, mTargetId, Conversation.ConversationNotificationStatus.NOTIFY, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                    @Override
                    public void onSuccess(Conversation.ConversationNotificationStatus notification) {
                        notify_switch_view.setOpened(false);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {

                    }
                });
            }
        } else {
            // Without a group id no status is changed and only a toast is shown.
            ToastUtil.showToast(GroupManagerActivity.this, "群信息有误", Toast.LENGTH_SHORT);
        }
    }

    private void initHeader() {
        headerTitle.setText(getString(R.string.group_manager_title));
        headerLeftView.setOnClickListener(this);

    }


    private void initGroupMemberList() {
        groupUsersList.setLayoutManager(new GridLayoutManager(this, 5));
        groupUsersList.setFocusable(false);
        groupUsersList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        groupUsersList.setNestedScrollingEnabled(false);
        // The adapter renders showUserInfos directly, so changes to it appear after
        // notifyDataSetChanged.
        groupMemberAdapter = new GroupMemberAdapter(R.layout.item_group_member, showUserInfos, this, groupUsersList);
        groupMemberAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Guards against a click arriving for a position the shown list no longer holds.
                if (showUserInfos == null || showUserInfos.size() <= position) {
                    return;
                }
                //添加-1 删除-2
                String flag = showUserInfos.get(position).getItemFlag();
                UserInfo userInfo = showUserInfos.get(position);
                // Items with an empty flag are ignored; "1" and "2" open the web manager page for
                // this group with managerType "1" or "2", and any other flag opens that user's
                // home page.
                if (TextUtils.isEmpty(flag)) {
                    return;
                }
                if (flag.equals("1")) {  //添加
                    Intent intent = new Intent(GroupManagerActivity.this, GroupWebMangerActivity.class);
                    intent.putExtra("groupId", mTargetId);
                    intent.putExtra("managerType", "1");
                    startActivity(intent);
                } else if (flag.equals("2")) {  //删除
                    Intent intent = new Intent(GroupManagerActivity.this, GroupWebMangerActivity.class);
                    intent.putExtra("groupId", mTargetId);
                    intent.putExtra("managerType", "2");
                    startActivity(intent);
                } else {  //跳转至用户详情
                    Intent intent = new Intent(GroupManagerActivity.this, UserHomePageActivity.class);
                    intent.putExtra("userTargetId", userInfo.getUid());
                    intent.putExtra("userTargetName", userInfo.getNickname());
                    startActivity(intent);
                }
            }
        });

        groupUsersList.setAdapter(groupMemberAdapter);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_left_layout:
                this.onBackPressed();
                break;
            case R.id.show_more_button:        //更多，显示所有的群成员
                showMoreMember();
                break;
        }
    }

    /**
     * managerType "0" asks the web manager page for the full member list, next to "1" for add and
     * "2" for delete used by the grid cells.
     */
    private void showMoreMember() {
        Intent intent = new Intent(GroupManagerActivity.this, GroupWebMangerActivity.class);
        intent.putExtra("groupId", mTargetId);
        intent.putExtra("managerType", "0");
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Pending requests are cancelled so their callbacks cannot update views of a destroyed
        // activity.
        if (null != getGroups && !getGroups.isUnsubscribed()) {
            getGroups.unsubscribe();
        }

        if (null != getGroupMember && !getGroupMember.isUnsubscribed()) {
            getGroupMember.unsubscribe();
        }

        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void start() {
        // Starts the load chain: group info first, then members.
        getGroupInfo();
    }

    private void getGroupMember() {
        // Without a group id no request is made; the grid is rebuilt from whatever allUserInfos
        // already holds.
        if (TextUtils.isEmpty(mTargetId)) {
            updateGroupMember();
            showNone();
            return;
        }
        Map<String, String> param = new ArrayMap<>();
        param.put("gid", mTargetId);

        // GET on the member path with the group id as "gid"; the body is taken as a raw String and
        // parsed here.
        getGroupMember = RxBaseApi.getDefault(GroupManagerActivity.this, CommonServerConstant.SERVER_IP_PORT+ CommonServerConstant.SERVER_PATH, null).executeGet(GroupManagerActivity.this, new HttpResultSubscriber<String>() {
            @Override
            public void onSuccess(String resultData) {
                if (!TextUtils.isEmpty(resultData)) {
                    LinkedHashMap<String, UserInfo> tempData = null;
                    try {
                        // The response is a JSON object whose values are members; LinkedHashMap
                        // keeps their response order, which decides who lands in the first 8 or 10
                        // shown cells. A parse error leaves tempData null.
                        tempData = GsonUtil.getInstance().fromJson(resultData, new TypeToken<LinkedHashMap<String, UserInfo>>() {
                        }.getType());
                    } catch (Exception e) {

                    }

                    if (null != tempData && tempData.size() > 0) {
                        //设置进去
                        allUserInfos = new ArrayList<>(tempData.values());
                    }
                }
                // Success, failure and an invalid cookie all end the same way, so the grid and
                // progress state are refreshed on every outcome.
                updateGroupMember();
                showNone();
            }

            @Override
            public void onFailure(String errMessage) {
                LogUtil.i("失败" + errMessage);
                updateGroupMember();
                showNone();
            }

            @Override
            public void onCookieInvalid(String errMessage) {
                LogUtil.i("失败");
                updateGroupMember();
                showNone();
            }
        }, String.class, ServerConstant.GET_GROUP_MEMBER_PATH, param);
    }

    private void updateGroupMember(){
        //判断是否是管理员
        String userId = AccountUtil.getUserId(this);
        // Member state "1" or "2" counts as manager, the group owner or an admin per the branch
        // comment below; a user id missing from the list means a plain member.
        String menberState = null;
        if (!TextUtils.isEmpty(userId) && allUserInfos != null && allUserInfos.size() > 0) {
            for (UserInfo userInfo : allUserInfos) {
                if (userInfo != null) {
                    if (userId.equals(userInfo.getUid())) {
                        menberState = userInfo.getState();
                        break;
                    }
                }
            }
            if (!TextUtils.isEmpty(menberState) && (menberState.equals("1") || menberState.equals("2"))) {
                isManager = true;
            } else {
                isManager = false;
            }
        } else {
            isManager = false;
        }

        if (isManager) {    //群主或者管理员
            // Strict greater-than: with 12 members a manager sees the first 8 plus add and delete,
            // a plain member the first 10; with exactly 8 or 10, all members are shown.
            if (allUserInfos != null && allUserInfos.size() > MANAGER_DEFAULT_SHOW_COUNT) {
                for (int i = 0; i < MANAGER_DEFAULT_SHOW_COUNT; i++) {
                    showUserInfos.add(allUserInfos.get(i));
                }
            } else if (allUserInfos != null) {
                showUserInfos.addAll(allUserInfos);
            }

            // Placeholders built from "1" and "2", matching the add and delete flags that the
            // adapter and the click handler check.
            UserInfo addUserInfo = new UserInfo("1");
            showUserInfos.add(addUserInfo);
            UserInfo deleteUserInfo = new UserInfo("2");
            showUserInfos.add(deleteUserInfo);
        } else {      //普通群员
            if (allUserInfos != null && allUserInfos.size() > MEMBER_DEFAULT_SHOW_COUNT) {
                for (int i = 0; i < MEMBER_DEFAULT_SHOW_COUNT; i++) {
                    showUserInfos.add(allUserInfos.get(i));
                }
            } else if (allUserInfos != null) {
                showUserInfos.addAll(allUserInfos);
            }
        }

        // A full refresh is used because the list was cleared and rebuilt rather than edited item
        // by item.
        groupMemberAdapter.notifyDataSetChanged();
    }

    private void getGroupInfo() {
        showProgressBar();
        String userId = AccountUtil.getUserId(this);
        // With no logged-in user id there is no group list to ask for, so the members are loaded
        // directly.
        if (TextUtils.isEmpty(userId)) {
            getGroupMember();
            return;
        }

        Map<String, String> param = new ArrayMap<>();
        param.put("uid", userId);
        // GET on the groups path with the user id as "uid", returning a JSON array of groups as a
        // String.
        getGroups = RxBaseApi.getDefault(GroupManagerActivity.this, CommonServerConstant.SERVER_IP_PORT+ CommonServerConstant.SERVER_PATH, null).executeGet(GroupManagerActivity.this, new HttpResultSubscriber<String>() {
            @Override
            public void onSuccess(String resultData) {
                // An empty success body skips updateGroupInfo, so the header keeps its previous
                // text; the members are still loaded.
                if (!TextUtils.isEmpty(resultData)) {
                    try {
                        // A parse error keeps groupInfos at its earlier value, null on the first
                        // load.
                        groupInfos = GsonUtil.getInstance().fromJson(resultData, new TypeToken<List<GroupInfo>>() {
                        }.getType());
                    } catch (Exception e) {

                    }

                    // The first group whose id equals mTargetId becomes currentGroupInfo; without
                    // a match the previous value stays.
                    if (!TextUtils.isEmpty(mTargetId) && groupInfos != null && groupInfos.size() > 0) {
                        for (GroupInfo groupInfo : groupInfos) {
                            if (groupInfo != null && mTargetId.equals(groupInfo.getId())) {
                                currentGroupInfo = groupInfo;
                                break;
                            }
                        }
                    }

                    updateGroupInfo();
                }
                // Members are loaded after group info on success and on failure alike.
                getGroupMember();
            }

            @Override
            public void onFailure(String errMessage) {
                LogUtil.i("失败" + errMessage);
                getGroupMember();
            }

            @Override
            public void onCookieInvalid(String errMessage) {
                LogUtil.i("失败");
                getGroupMember();
            }
        }, String.class, ServerConstant.GET_GROUPS_PATH, param);
    }

    //显示群信息
    private void updateGroupInfo(){
        // Name and description are set as given; the date is set only when add_time parses as a
        // number.
        if (null != currentGroupInfo) {
            group_name_text.setText(currentGroupInfo.getGroup_name());

            //add_time
            if (!TextUtils.isEmpty(currentGroupInfo.getAdd_time())) {
                try {
                    // A non-numeric add_time throws here and leaves the creation date text
                    // unchanged.
                    long timeData = Long.parseLong(currentGroupInfo.getAdd_time());
                    group_create_time_text.setText(TimeUtil.transferLongToDate("yyyy-MM-dd", timeData));
                } catch (Exception e) {

                }
            }

            group_short_message_text.setText(currentGroupInfo.getGroup_dis());
        }
    }
}
