package com.zalriza.houe.ui.groups;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.zalriza.common.constants.CommonServerConstant;
import com.zalriza.common.data.net.retrofit.service.RxBaseApi;
import com.zalriza.common.data.net.retrofit.subscriber.HttpResultSubscriber;
import com.zalriza.common.utils.GsonUtil;
import com.zalriza.common.utils.LogUtil;
import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseActivity;
import com.zalriza.houe.bean.GroupInfo;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.event.MobileContactEvent;
import com.zalriza.houe.ui.groups.adapter.MyGroupAdapter;
import com.zalriza.houe.ui.home.dialog.WeiboDialogUtils;
import com.zalriza.houe.utils.AccountUtil;
import com.zalriza.houe.utils.JsonUtils;
import com.zalriza.houe.utils.ToastUtil;

import io.rong.imkit.RongContext;
import io.rong.imlib.model.Conversation;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

import rx.Subscription;

public class MyGroupsActivity extends BaseActivity {
    private ImageView header_right_img;
    private TextView headerView;
    private View bactView;

    private RecyclerView groupListView;
    /**
     * Null until the first load succeeds, so the adapter is built with null and goToChat checks
     * for it.
     */
    private List<GroupInfo> groupInfos;
    private MyGroupAdapter groupAdapter;//我的群组适配器

    /**
     * Holds the group-list request; each new fetch cancels the previous one, so only one reply at
     * a time updates the list.
     */
    private Subscription subscription;
    /**
     * The group last tapped. onSuccess also reads it while isCreateSuccess is set.
     */
    private GroupInfo clickGroupInfo;

    /**
     * Closed before a new one is made, so repeated resumes do not stack loading dialogs.
     */
    private Dialog loadingDialog;

    private ViewAnimator stateLayout;//状态布局

    @Override
    protected int initContentView() {
        return R.layout.activity_my_groups;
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
        EventBus.getDefault().register(this);
        bactView = findViewById(R.id.header_left_layout);
        headerView = (TextView) findViewById(R.id.header_title);
        groupListView = (RecyclerView) findViewById(R.id.group_list);
        header_right_img = (ImageView) findViewById(R.id.header_right_img);
        stateLayout = (ViewAnimator) findViewById(R.id.state_layout);

        initHeader();
        initGroupsList();
    }

    /**
     * 初始化头部
     */
    private void initHeader() {
        headerView.setText("我的群组");
        header_right_img.setImageResource(R.drawable.icon_add_group);
        header_right_img.setVisibility(View.VISIBLE);
        header_right_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyGroupsActivity.this, GroupMemberChoiceActivity.class);
                // The "myGroups" flag is set to true for the member choice screen.
                intent.putExtra("myGroups", true);
                startActivityForResult(intent, -1);
            }
        });
        bactView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * 初始化我的群组列表
     */
    private void initGroupsList() {
        groupListView.setLayoutManager(new LinearLayoutManager(this));
        groupListView.setFocusable(false);
        groupListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // groupInfos is still null here; the rows arrive later through setNewData.
        groupAdapter = new MyGroupAdapter(R.layout.item_group, groupInfos, this,groupListView);
        groupAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                goToChat(position);
            }
        });
        groupListView.setAdapter(groupAdapter);
    }

    /**
     * 跳转到群聊
     *
     * @param position 需要跳转的群组位置
     */
    private void goToChat(int position) {
        // A position outside the current list is ignored without any message.
        if (null != groupInfos && groupInfos.size() > position) {
            clickGroupInfo = groupInfos.get(position);
            if (null != clickGroupInfo) {
                String groupId = clickGroupInfo.getId();
                String groupName = clickGroupInfo.getGroup_name();
                String myGroupIdentity = clickGroupInfo.getState();
                String type = clickGroupInfo.getType();
                if (!TextUtils.isEmpty(groupId)) {
                    startGroupChat(MyGroupsActivity.this, groupId, groupName, myGroupIdentity, type);
                } else {
                    ToastUtil.showToast(MyGroupsActivity.this, "群组信息有误", Toast.LENGTH_SHORT);
                }
            }
        }

    }

    /**
     * 跳转到群聊会话界面.
     */
    public void startGroupChat(Context context, String targetGroupId, String title, String myGroupIdentity, String type) {
        // Throws IllegalArgumentException for a null context or an empty id, and
        // ExceptionInInitializerError if RongContext has no instance; goToChat checks the id
        // before calling.
        if (context == null || TextUtils.isEmpty(targetGroupId)) {
            throw new IllegalArgumentException();
        } else if (RongContext.getInstance() == null) {
            throw new ExceptionInInitializerError("RongCloud SDK not init");
        } else {
            // The URI path is "conversation" followed by the lowercased name of the group
            // conversation type, and the id, title, identity and type go in as query parameters.
            Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon().appendPath("conversation").appendPath(Conversation.ConversationType.GROUP.getName().toLowerCase()).appendQueryParameter("targetId", targetGroupId).appendQueryParameter("title", title).appendQueryParameter("myGroupIdentity", myGroupIdentity).appendQueryParameter("type", type).build();
            context.startActivity(new Intent("android.intent.action.VIEW", uri));
        }
    }

    @Override
    protected ViewAnimator initViewAnimator() {
        // Hands the base class the state_layout view.
        return stateLayout;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Subscribe
    public void onEvent(MobileContactEvent contactEvent) {
        // A null event is ignored; the screen closes only when the event's contacts are null.
        if (contactEvent != null && contactEvent.getContacts() == null) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (null != subscription && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so the list is fetched again each time the
        // user comes back to this screen.
        getGroupInfos();
    }

    /**
     * Cleared in onPause, so only a fetch started during the current resume can open a chat on its
     * own.
     */
    boolean isCreateSuccess;

    /**
     * 获取群组信息
     */
    private void getGroupInfos() {
        String userId = AccountUtil.getUserId(this);
        // With no user id, no dialog is shown and no request is sent, so the list keeps its old
        // rows.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        if (null != subscription && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        if (null != loadingDialog) {
            WeiboDialogUtils.closeDialog(loadingDialog);
        }
        loadingDialog = WeiboDialogUtils.createLoadingDialog(mContext, "正在加载...");
        Map<String, String> param = new ArrayMap<String, String>();
        param.put("uid", userId);
        subscription = RxBaseApi
                .getDefault(
                        this,
                        CommonServerConstant.SERVER_IP_PORT
                                + CommonServerConstant.SERVER_PATH, null)
                .executeGet(this, new HttpResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String resultData) {
                        WeiboDialogUtils.closeDialog(loadingDialog);
                        Log.i("获取群组信息", "数据：" + resultData);
                        try {
                            JSONObject jsonObject = new JSONObject(resultData);
                            int code = JsonUtils.getJsonInt(jsonObject, "code");
                            // Code 1 carries the list and code 2 means there are no groups; any
                            // other code only closes the dialog.
                            if (code==1){
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                if (!TextUtils.isEmpty(resultData)) {
                                    groupInfos = GsonUtil.getInstance().fromJson(jsonArray.toString(), new TypeToken<List<GroupInfo>>() {
                                    }.getType());
                                }
                                if (groupInfos != null && groupInfos.size() > 0) {
                                    showNone();
                                    groupListView.setVisibility(View.VISIBLE);
                                    groupAdapter.setNewData(groupInfos);
                                    //如果从群组创建界面来到此界面的，直接跳转群聊
                                    // The chat opens automatically only while isCreateSuccess is
                                    // set, and it uses the group last held in clickGroupInfo.
                                    if (isCreateSuccess && null != clickGroupInfo) {
                                        String groupId = clickGroupInfo.getId();
                                        String groupName = clickGroupInfo.getGroup_name();
                                        String myGroupIdentity = clickGroupInfo.getState();
                                        String type = clickGroupInfo.getType();
                                        startGroupChat(MyGroupsActivity.this, groupId, groupName, myGroupIdentity, type);
                                    }
                                } else {
                                    // Reached when code 1 comes with a null or empty array; unlike
                                    // code 2, this branch does not hide the list view.
                                    showEmptyView();
                                }
                            } else if(code ==2){
                                groupListView.setVisibility(View.GONE);
                                showEmptyView();
                            }

                        } catch (Exception e) {
                            // Parse errors are only printed; the dialog was already closed at the
                            // start of onSuccess.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(String errMessage) {
                        WeiboDialogUtils.closeDialog(loadingDialog);
                        ToastUtil.showToast(MyGroupsActivity.this, errMessage, Toast.LENGTH_SHORT);
                        LogUtil.i("失败" + errMessage);
                    }

                    @Override
                    public void onCookieInvalid(String errMessage) {
                        WeiboDialogUtils.closeDialog(loadingDialog);
                        ToastUtil.showToast(MyGroupsActivity.this, errMessage, Toast.LENGTH_SHORT);
                        LogUtil.i("失败");
                    }
                }, String.class, ServerConstant.GET_GROUPS_PATH, param);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reset here, so the automatic chat opening does not happen again on later resumes.
        isCreateSuccess = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK result closes this screen, whatever the request code; super still runs
        // afterwards.
        if (resultCode == RESULT_OK) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
