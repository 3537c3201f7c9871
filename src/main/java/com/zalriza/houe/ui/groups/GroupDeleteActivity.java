/*
 * Loads the members of one group, lets the user tick rows in a list, and sends the ticked members
 * to the server for removal. The group id comes from the launching intent's "targetId" extra; when
 * it is empty, no members are loaded. initView wires up the list and the header, then fetches
 * members into allUserInfos. That one list is shared by the adapter, the row click handler and the
 * delete step. Tapping the header's right text collects the selected entries and posts them, and a
 * reply with code 1 closes the screen. The member fetch is kept as a Subscription so onDestroy can
 * cancel it.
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
import android.widget.TextView;
import android.widget.ViewAnimator;
import android.widget.Toast;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;

/**
 * 成员删除成员
 */

public class GroupDeleteActivity extends BaseActivity {
    private ImageView header_left_img;
    private TextView header_title , header_right_text;
    private String mTargetId;
    private ListView group_add_list;
    /**
     * Handle for the member fetch, kept so onDestroy can cancel it; the delete request is not
     * tracked here.
     */
    private Subscription getGroupMember;
    // 此界面默认加载全部会员
    private ArrayList<UserInfo> allUserInfos=new ArrayList<UserInfo>();
    /**
     * Built once in initView and handed allUserInfos after each change, because the list is edited
     * in place and the adapter has to be told to redraw.
     */
    private GroupDeleteAdapter adapter;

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
        Intent intent = getIntent();
        if(intent != null){
            // mTargetId stays null when there is no intent or no extra, and getGroupMember then
            // returns without sending a request.
            mTargetId = intent.getStringExtra("targetId");
        }

        adapter = new GroupDeleteAdapter(mContext);
        group_add_list.setAdapter(adapter);
        //初始化，获得群成员列表
        getGroupMember();
        initHead();

        group_add_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes allUserInfos directly, which matches because the adapter is
                // given this same list in the same order. The flag is flipped on the shared
                // object, so deleteGroupMember later sees it.
                UserInfo UserInfo = allUserInfos.get(position);
                boolean selected = UserInfo.isSelected();
                UserInfo.setSelected(!selected);
                // Passing the same list again makes the adapter redraw the row with its new
                // selection state.
                adapter.setListItem(allUserInfos);
            }
        });
    }

    private void initHead() {
        header_left_img = (ImageView)findViewById(R.id.header_left_img);
        header_title = (TextView)findViewById(R.id.header_title);
        header_right_text = (TextView)findViewById(R.id.header_right_text);
        header_title.setText("删除群成员");
        header_right_text.setText("确定");
        header_right_text.setVisibility(View.VISIBLE);

        header_right_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除群成员
                deleteGroupMember();
            }
        });

        header_left_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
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
     * 得到群里所有的成员
     */
    private void getGroupMember() {
        final String userId = AccountUtil.getUserId(mContext);
        // The check runs before the dialog is created, so an empty id shows no loading dialog and
        // leaves the list empty.
        if(TextUtils.isEmpty(mTargetId)){
            return;
        }
        final Dialog loadingDialog = WeiboDialogUtils.createLoadingDialog(mContext, "正在加载...");
        Map<String, String> param = new ArrayMap<>();
        param.put("gid", mTargetId);
        // The returned Subscription is stored so onDestroy can unsubscribe if the screen closes
        // before the reply arrives.
        getGroupMember = RxBaseApi.getDefault(this, CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH,null).executeGet(this, new HttpResultSubscriber<String>() {
            @Override
            public void onSuccess(String resultData) {
                // The dialog is closed before parsing, so it also closes when parsing fails below.
                WeiboDialogUtils.closeDialog(loadingDialog);
                try {
                    // Cleared first so a repeated load does not add duplicates. If parsing throws
                    // partway, the list holds only the rows read so far and setListItem below is
                    // skipped.
                    allUserInfos.clear();
                    JSONArray jsonArray = new JSONArray(resultData);
                    UserInfo ui;
                    for (int i = 0;i < jsonArray.length(); i++){
                        // An element that is not a JSON object makes this cast throw, and the
                        // catch below shows the load error toast.
                        JSONObject friend = (JSONObject) jsonArray.get(i);
                        String uid = JsonUtils.getJsonString(friend, "id");
                        String account = JsonUtils.getJsonString(friend, "account");
                        String nickname = JsonUtils.getJsonString(friend, "nickname");
                        String headimg = JsonUtils.getJsonString(friend, "headimg");
                        String sex = JsonUtils.getJsonString(friend, "sex");
                        String student = JsonUtils.getJsonString(friend, "student");
                        String group = JsonUtils.getJsonString(friend, "group");
                        String company = JsonUtils.getJsonString(friend, "company");
                        String area = JsonUtils.getJsonString(friend, "area");
                        String position = JsonUtils.getJsonString(friend, "position");
                        String forbid = JsonUtils.getJsonString(friend, "forbid");
                        String autograph = JsonUtils.getJsonString(friend, "autograph");
                        String type = JsonUtils.getJsonString(friend, "type");
                        String state = JsonUtils.getJsonString(friend, "state");
                        //本身作为会员不能去除自己，如果本身是外部成员可以去除
                       if(!userId.equals(uid) || !state.equals(GroupType.TYPE_GROUP_MIAN)){
                            ui = new UserInfo();
                            ui.setUid(uid);
                            ui.setAccount(account);
                            ui.setNickname(nickname);
                            ui.setHeadimg(headimg);
                            ui.setSex(sex);
                            ui.setStudent(student);
                            ui.setGroup(group);
                            ui.setCompany(company);
                            ui.setArea(area);
                            ui.setPosition(position);
                            ui.setForbid(forbid);
                            ui.setAutograph(autograph);
                            ui.setType(type);
                            ui.setState(state);
                            allUserInfos.add(ui);
                        }
                    }
                    adapter.setListItem(allUserInfos);
                } catch (Exception e) {
                    LogUtil.i("失败" + e.getMessage());
                    ToastUtil.showToast(mContext, "加载群成员失败", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(String errMessage) {
                // A failure only logs and closes the dialog; no toast is shown and the list keeps
                // its previous contents.
                LogUtil.i("失败" + errMessage);
                WeiboDialogUtils.closeDialog(loadingDialog);
            }

            @Override
            public void onCookieInvalid(String errMessage) {
                LogUtil.i("失败");
                WeiboDialogUtils.closeDialog(loadingDialog);
            }
        }, String.class, ServerConstant.GET_GROUP_MEMBER_PATH, param);
    }


        /**
         * 点击删除
         */

        private void deleteGroupMember() {
            // Collects the ticked entries in list order. With nothing ticked, an empty list is
            // passed on and the request is still sent.
            ArrayList<UserInfo> deleteUserInfos = new ArrayList<>();
            for (UserInfo u : allUserInfos) {
                if (u.isSelected()) {
                    deleteUserInfos.add(u);
                }
            }

            deleteGroupMemberHttp(deleteUserInfos);
        }

    /**
     * 请求服务器删除群成员
     */
    public void deleteGroupMemberHttp(final ArrayList<UserInfo> InfoList) {
        final Dialog loadingDialog = WeiboDialogUtils.createLoadingDialog(GroupDeleteActivity.this.mContext, "正在执行");
        final String myUserId =  AccountUtil.getUserId(mContext);
        String myName = AccountUtil.getUserNickname(mContext);//用户名
        Map<String, String> param = new HashMap<>();
        // The request names the acting user by nickname and id, alongside the group id.
        param.put("pName",myName);
        param.put("id",myUserId);
        param.put("gid",mTargetId);
        JSONObject jsonObject;
        for (int i = 0; i < InfoList.size(); i++) {
            try {
                //格式：{uid:1,nickname:'name'}
                UserInfo member = InfoList.get(i);
                 // org.json parses this text leniently, so a uid of 15 becomes {"uid":15}. The
                 // nickname is then added, giving {"uid":15,"nickname":"Ann"} under users[0]. A
                 // null nickname becomes the text "null" through String.valueOf. A uid the parser
                 // rejects throws JSONException; that member is left out and its index is not
                 // reused, so keys can jump from users[0] to users[2].
                 jsonObject = new JSONObject("{uid:"+member.getUid()+"}");
                jsonObject.put("nickname", String.valueOf(member.getNickname()));
                param.put("users["+i+"]",jsonObject.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
       // This request is not stored, so onDestroy does not cancel it.
       RxBaseApi.getDefault(mContext, CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH,null).executePost(mContext, new HttpResultSubscriber<String>() {
            @Override
            public void onSuccess(String resultData) {
                Log.i("删除成员","添加："+resultData);
                WeiboDialogUtils.closeDialog(loadingDialog);
                // An empty reply closes the dialog but shows no message and keeps the screen open.
                if (!TextUtils.isEmpty(resultData)) {
                    try {
                        JSONObject resultJson = new JSONObject(resultData);
                        int code = JsonUtils.getJsonInt(resultJson, "code");
                        // Only code 1 closes the screen. Any other code leaves it open and shows
                        // a failure message.
                        if (code == 1) {
                            finish();
                            ToastUtil.showToast(mContext, "删除成员完成", Toast.LENGTH_LONG);
                        } else {
                            ToastUtil.showToast(mContext, "删除成员失败", Toast.LENGTH_SHORT);
                        }
                    } catch (Exception e) {
                        ToastUtil.showToast(mContext, "删除成员失败", Toast.LENGTH_SHORT);
                    }
                }
            }
            @Override
            public void onFailure(String errMessage) {
                // The server's error text is shown as it is.
                ToastUtil.showToast(mContext, errMessage, Toast.LENGTH_SHORT);
                WeiboDialogUtils.closeDialog(loadingDialog);
            }
            @Override
            public void onCookieInvalid(String errMessage) {
                // Closes the dialog without showing any message.
                WeiboDialogUtils.closeDialog(loadingDialog);
            }
        }, String.class, ServerConstant.DELETE_GROUP_USERR, param);
    }

    @Override
    protected void onDestroy() {
        // Cancels only the member fetch, and only while it is still pending, so its callbacks are
        // dropped after teardown.
        if(getGroupMember!=null && !getGroupMember.isUnsubscribed()){
            getGroupMember.unsubscribe();
        }
        allUserInfos=null;
        adapter=null;
        super.onDestroy();
    }
}
