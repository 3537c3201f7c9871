/*
 * Shows the users returned for group mTargetId and adds the chosen ones to that group. initView
 * reads the "targetId" extra, binds the list and starts getGroupMember, whose success callback
 * fills allUserInfos from the "friendsInfo" array and hands it to the adapter. Tapping a row flips
 * its selection, but only for users not already in the group, and the header's right text runs
 * setAddGroupMember. That method gathers the selectable users, and addGroupMemberHttp posts only
 * the selected ones, closing the screen when the reply's code is 1. Each request shows a loading
 * dialog that every one of its callbacks closes.
 */
package com.zalriza.houe.ui.groups;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.google.gson.Gson;
import com.zalriza.common.constants.CommonServerConstant;
import com.zalriza.common.data.net.retrofit.service.RxBaseApi;
import com.zalriza.common.data.net.retrofit.subscriber.HttpResultSubscriber;
import com.zalriza.common.utils.LogUtil;
import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseActivity;
import com.zalriza.houe.bean.UserInfo;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.ui.groups.adapter.GroupDeleteAdapter;
import com.zalriza.houe.ui.home.dialog.WeiboDialogUtils;
import com.zalriza.houe.utils.AccountUtil;
import com.zalriza.houe.utils.JsonUtils;
import com.zalriza.houe.utils.ToastUtil;
import com.zalriza.houe.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;

public class GroupAddActivity extends BaseActivity {
    private ImageView header_left_img;
    private TextView header_title;
    private TextView header_right_text;
    private String mTargetId;
    /**
     * Row positions in the list match indexes here, because the adapter is always given this same
     * list.
     */
    private ArrayList<UserInfo> allUserInfos = new ArrayList<>();
    private ListView group_add_list;
    private GroupDeleteAdapter adapter;
    private RelativeLayout error_not_data;
    /**
     * Only the member-list request is kept for cancelling in onDestroy.
     */
    private Subscription getGroupMember;

    @Override
    protected int initContentView() {
        return R.layout.activity_group_add_and_delete;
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
        group_add_list = (ListView) findViewById(R.id.group_add_list);
        // Becomes the "gid" parameter of both requests; it is null if the extra is missing.
        mTargetId = getIntent().getStringExtra("targetId");
        adapter = new GroupDeleteAdapter(mContext);
        group_add_list.setAdapter(adapter);
        getGroupMember();
        initHead();
        group_add_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Uses the row position directly as an index into allUserInfos.
                UserInfo userInfo = allUserInfos.get(position);
                // Rows with isClick false (users already in the group) ignore taps and stay
                // selected.
                if (userInfo.isClick()) {
                    boolean selected = userInfo.isSelected();
                    userInfo.setSelected(!selected);
                    // Hands the whole list to the adapter again so the toggled row is redrawn.
                    adapter.setListItem(allUserInfos);
                }
            }
        });
    }

    private void initHead() {
        header_left_img = (ImageView) findViewById(R.id.header_left_img);
        header_title = (TextView) findViewById(R.id.header_title);
        header_right_text = (TextView) findViewById(R.id.header_right_text);

        header_title.setText("添加群成员");
        header_right_text.setText("确定");
        header_right_text.setVisibility(View.VISIBLE);
        header_right_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                setAddGroupMember();

            }
        });
        header_left_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected ViewAnimator initViewAnimator() {
        // No state animator; loading is shown with a dialog instead.
        return null;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    /**
     * Posts the group id and the current user id to ServerConstant.HAOYOU_LIST and rebuilds
     * allUserInfos from the reply.
     */
    private void getGroupMember() {
        String userId = AccountUtil.getUserId(mContext);
        final Dialog loadingDialog = WeiboDialogUtils.createLoadingDialog(mContext, "正在加载...");
        Map<String, String> param = new ArrayMap<>();
        param.put("gid", mTargetId);
        param.put("uid", userId);
        Log.i("添加成员", "获取群成员:" + new Gson().toJson(param));
        getGroupMember = RxBaseApi.getDefault(this, CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH, null)
                .executePost(this, new HttpResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String resultData) {
                        Log.i("添加成员", "获取群成员:" + resultData);
                        WeiboDialogUtils.closeDialog(loadingDialog);
                        try {
                            // Cleared before parsing so a repeated load does not add duplicate
                            // rows.
                            allUserInfos.clear();
                            JSONObject jsonObject = new JSONObject(resultData);
                            String state = jsonObject.getString("state");
                            // JSONObject.getString turns a numeric state into text, so both 1 and
                            // "1" pass.
                            if ("1".equals(state)) {
                                JSONArray friendsInfo = jsonObject.getJSONArray("friendsInfo");
                                for (int i = 0; i < friendsInfo.length(); i++) {
                                    JSONObject user = (JSONObject) friendsInfo.get(i);
                                    String uid = JsonUtils.getJsonString(user, "uid");
                                    String nickname = JsonUtils.getJsonString(user, "nickname");
                                    String headimg = JsonUtils.getJsonString(user, "headimg");
                                    String sex = JsonUtils.getJsonString(user, "sex");
                                    String company = JsonUtils.getJsonString(user, "company");
                                    String position = JsonUtils.getJsonString(user, "position");
                                    String area = JsonUtils.getJsonString(user, "area");
                                    String name_spellCraft = JsonUtils.getJsonString(user, "name_spell");
                                    String autograph = JsonUtils.getJsonString(user, "autograph");
                                    String type = JsonUtils.getJsonString(user, "type");
                                    String in_group = JsonUtils.getJsonString(user, "in_group");
                                    boolean isSelected;
                                    boolean isClick;
                                    // "1" means already a member: selected and locked. "0" and any
                                    // other value give an unselected, tappable row.
                                    if ("0".equals(in_group)) {
                                        isSelected = false;
                                        isClick = true;
                                    } else if ("1".equals(in_group)) {
                                        isSelected = true;
                                        isClick = false;
                                    } else {
                                        isSelected = false;
                                        isClick = true;
                                    }


                                    UserInfo userInfo = new UserInfo();
                                    userInfo.setUid(uid);
                                    userInfo.setNickname(nickname);
                                    userInfo.setHeadimg(headimg);
                                    userInfo.setSex(sex);
                                    userInfo.setCompany(company);
                                    userInfo.setArea(area);
                                    userInfo.setPosition(position);
                                    userInfo.setAutograph(autograph);
                                    userInfo.setType(type);
                                    userInfo.setSelected(isSelected);
                                    userInfo.setClick(isClick);
                                    allUserInfos.add(userInfo);
                                }
                            } else {
                                error_not_data = (RelativeLayout) findViewById(R.id.error_not_data);
                                error_not_data.setVisibility(View.VISIBLE);
                                group_add_list.setVisibility(View.GONE);
                            }
                            adapter.setListItem(allUserInfos);
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFailure(String errMessage) {
                        LogUtil.i("失败" + errMessage);
                        WeiboDialogUtils.closeDialog(loadingDialog);
                    }

                    @Override
                    public void onCookieInvalid(String errMessage) {
                        LogUtil.i("失败");
                        WeiboDialogUtils.closeDialog(loadingDialog);
                    }
                }, String.class, ServerConstant.HAOYOU_LIST, param);
    }

    /**
     * Collects only tappable users, meaning those not already in the group; addGroupMemberHttp
     * then keeps the selected ones.
     */
    private void setAddGroupMember() {
        ArrayList<UserInfo> memberList = new ArrayList<>();
        for (UserInfo allUserInfo : allUserInfos) {
            if (allUserInfo.isClick()) {
                memberList.add(allUserInfo);
            }
        }
        addGroupMemberHttp(memberList);
    }

    public void addGroupMemberHttp(ArrayList<UserInfo> memberList) {
        final Dialog loadingDialog = WeiboDialogUtils.createLoadingDialog(mContext, "正在添加...");
        String userId = AccountUtil.getUserId(mContext);
        String userNickname = AccountUtil.getUserNickname(mContext);
        // pName and id are the current user's nickname and id, and gid is the target group.
        Map<String, String> param = new HashMap<>();
        param.put("pName", userNickname);
        param.put("id", userId);
        param.put("gid", mTargetId);
        // The key uses the index in memberList, so gaps are possible: if only entries 0 and 2 are
        // selected, the keys are users[0] and users[2].
        for (int i = 0; i < memberList.size(); i++) {
            try {
                UserInfo userInfo = memberList.get(i);
                if (userInfo.isClick() && userInfo.isSelected()) {
                    // 昵称需转义，避免破坏 JSON 结构
                    String uidAndUserName = "{uid:" + userInfo.getUid() + ",nickname:" + JSONObject.quote(userInfo.getNickname()) + "}";
                    JSONObject jsonObject = new JSONObject(uidAndUserName);
                    param.put("users[" + i + "]", jsonObject.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        RxBaseApi.getDefault(mContext, CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH, null)
                .executePost(mContext, new HttpResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String resultData) {
                        Log.i("添加成员", "添加：" + resultData);
                        WeiboDialogUtils.closeDialog(loadingDialog);
                        if (!TextUtils.isEmpty(resultData)) {
                            try {
                                JSONObject jsonObject = new JSONObject(resultData);
                                // Code 1 closes the screen and confirms; any other code shows the
                                // server's "message" text.
                                int code = JsonUtils.getJsonInt(jsonObject, "code");
                                if (code == 1) {
                                    finish();
                                    ToastUtil.showToast(mContext, "添加成员完成", Toast.LENGTH_LONG);
                                } else {
                                    String message = JsonUtils.getJsonString(jsonObject, "message");
                                    ToastUtil.showToast(mContext, message, Toast.LENGTH_LONG);
                                }
                            } catch (Exception e) {

                            }
                        }
                    }

                    @Override
                    public void onFailure(String errMessage) {
                        ToastUtil.showToast(mContext, errMessage, Toast.LENGTH_SHORT);
                        WeiboDialogUtils.closeDialog(loadingDialog);
                    }

                    // Only closes the dialog; no message is shown.
                    @Override
                    public void onCookieInvalid(String errMessage) {
                        WeiboDialogUtils.closeDialog(loadingDialog);
                    }
                }, String.class, ServerConstant.ADD_GROUP_MEMBER, param);
    }


    @Override
    protected void onDestroy() {
        if (getGroupMember != null && !getGroupMember.isUnsubscribed()) {
            getGroupMember.unsubscribe();
        }
        // Cleared after cancelling the load, so the list and adapter are no longer referenced once
        // the activity is gone.
        allUserInfos = null;
        adapter = null;
        super.onDestroy();
    }

    /**
     * Shows rlError and hides the list only when there is no network connection; otherwise nothing
     * changes.
     */
    private void errorPage() {
        RelativeLayout rlError = (RelativeLayout) findViewById(R.id.rlError);
        error_not_data = (RelativeLayout) findViewById(R.id.error_not_data);
        if (!Utils.isNetworkConnected(GroupAddActivity.this)) {
            rlError.setVisibility(View.VISIBLE);
            group_add_list.setVisibility(View.GONE);
        }
    }
}
