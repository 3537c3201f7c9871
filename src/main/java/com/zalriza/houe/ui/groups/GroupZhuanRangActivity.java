/*
 * Lists the other members of a group so the user can hand ownership of the group to one of them,
 * and can then leave the group. initView reads "targetId" and "exit" from the intent, attaches the
 * adapter and starts a GET for the members. Tapping a row asks for confirmation in a ChoiceDialog
 * and then calls GroupConn.transferGroupP. With code 1 the screen closes, unless "exit" was true;
 * in that case it posts a request to leave the group, and a code 1 reply to that returns RESULT_OK
 * with "exit" before closing.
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
import com.zalriza.houe.content.GroupConn;
import com.zalriza.houe.ui.groups.adapter.GroupZhuanRangAdaper;
import com.zalriza.houe.ui.home.dialog.ChoiceDialog;
import com.zalriza.houe.ui.home.dialog.WeiboDialogUtils;
import com.zalriza.houe.utils.AccountUtil;
import com.zalriza.houe.utils.JsonUtils;
import com.zalriza.houe.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;

public class GroupZhuanRangActivity extends BaseActivity {

    private String mTargetId = "";//群组id
    private ImageView header_left_img;
    private TextView header_title;

    /**
     * Kept so that onDestroy can cancel the member fetch if it is still running.
     */
    private Subscription getGroupMember;//获取群成员

    private ListView group_zhuan_list;
    private GroupZhuanRangAdaper groupAdapter;
    /**
     * Row positions from the list view index into this list. It starts empty and is replaced only
     * when a load returns at least one other member.
     */
    private ArrayList<UserInfo> allUserInfos = new ArrayList<>();

    /**
     * Comes from the "exit" extra, false by default. It decides whether a successful transfer is
     * followed by leaving the group.
     */
    boolean mExit;

    @Override
    protected int initContentView() {
        return R.layout.activity_zhuan_rang_group;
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
        group_zhuan_list = (ListView) findViewById(R.id.group_zhuan_list);
        Intent intent = getIntent();
        if (null != intent) {
            mTargetId = intent.getStringExtra("targetId");
            mExit = intent.getBooleanExtra("exit",false);
        }
        initHead();
        groupAdapter = new GroupZhuanRangAdaper(this);
        group_zhuan_list.setAdapter(groupAdapter);
        // The adapter must already be set at this point, because onSuccess passes the loaded
        // members to groupAdapter.
        getGroupMember();
        group_zhuan_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored in a field so the nested confirm and transfer callbacks read the user
                // that was tapped.
                mUserInfo = allUserInfos.get(position);
                final ChoiceDialog dialog = new ChoiceDialog(mContext);
                dialog.setContent("确定把群主转让给" + mUserInfo.getNickname() + "吗？");
                dialog.setTitle("提示");
                dialog.getDialog(new ChoiceDialog.OnChoiceClicListener() {
                    @Override
                    public void onDetermineCilck() {
                        //转让群主
                        GroupConn.transferGroupP(mContext, mTargetId, mUserInfo.getUid(), new GroupConn.OnGroupListener() {
                            @Override
                            public void onGroup(String data) {
                                try {
                                    JSONObject jsonObject = new JSONObject(data);
                                    int code = JsonUtils.getJsonInt(jsonObject, "code");
                                    // Any other code does nothing: there is no toast, the dialog
                                    // is already dismissed, and the screen stays open.
                                    if (code == 1) {
                                        if (mExit) {

                                            ToastUtil.showToast(getApplication(), "转让成功", Toast.LENGTH_SHORT);
                                            // When leaving was asked for, the leave request runs
                                            // only after the transfer succeeds, so the user is no
                                            // longer the owner when they leave.
                                            deleteGroupMemberHttp();
                                        } else {
                                            finish();
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        // The dialog is dismissed as soon as the request is sent, without waiting
                        // for the reply.
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Set on every row click and read only inside that click's callbacks.
     */
    UserInfo mUserInfo;
    /**
     * 初始化头部信息
     */
    private void initHead() {
        header_left_img = (ImageView) findViewById(R.id.header_left_img);
        header_title = (TextView) findViewById(R.id.header_title);
        header_title.setText("选择转让群成员");
        header_left_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Only the member fetch is held in a field, so it is the only request cancelled here.
        if (getGroupMember != null && !getGroupMember.isUnsubscribed()) {
            getGroupMember.unsubscribe();
        }
        super.onDestroy();
    }


    /**
     * 获取群组成员
     */
    private void getGroupMember() {
        // With a null or empty id, showNone is called and no request is sent.
        if (TextUtils.isEmpty(mTargetId)) {
            showNone();
            return;
        }
        Map<String, String> param = new ArrayMap<String, String>();
        param.put("gid", mTargetId);
        // The reply is expected to be a bare JSON array of users, not a code/data wrapper.
        // Anything else throws and is logged and reported below.
        getGroupMember = RxBaseApi
                .getDefault(
                        this,
                        CommonServerConstant.SERVER_IP_PORT
                                + CommonServerConstant.SERVER_PATH, null)
                .executeGet(this, new HttpResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String resultData) {
                        Log.i("获取群组成员", resultData);
                        if (!TextUtils.isEmpty(resultData)) {
                            try {
                                JsonParser parser = new JsonParser();//创建JSON解析器
                                JsonArray array = parser.parse(resultData).getAsJsonArray();
                                Gson gson=new Gson();
                                ArrayList<UserInfo> userBeanList = new ArrayList<UserInfo>();
                                for (JsonElement user : array) {
                                    UserInfo userBean = gson.fromJson(user, UserInfo.class);
                                    // The current user is removed from the list so they cannot
                                    // pick themselves; for example, members A, B and self give the
                                    // list [A, B].
                                    String userId = AccountUtil.getUserId(mContext);
                                    if (!userId.equals(userBean.getUid())) {
                                        userBeanList.add(userBean);
                                    }
                                }
                                // If the user is the only member, nothing is replaced and the
                                // adapter keeps the data it already had.
                                if (userBeanList.size() > 0) {
                                    // The field and the adapter get a shallow copy of the freshly
                                    // built list.
                                    allUserInfos = (ArrayList<UserInfo>) userBeanList.clone();
                                    groupAdapter.setData(allUserInfos);
                                }
                            } catch (Exception e) {
                                Log.e("获取群组成员", "解析失败", e);
                                ToastUtil.showToast(mContext, "获取群成员失败", Toast.LENGTH_SHORT);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errMessage) {
                        // Failures are only logged, and the list keeps its previous rows.
                        LogUtil.i("失败" + errMessage);
                    }

                    @Override
                    public void onCookieInvalid(String errMessage) {
                        LogUtil.i("失败");
                    }
                }, String.class, ServerConstant.GET_GROUP_MEMBER_PATH, param);
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    protected ViewAnimator initViewAnimator() {
        return null;
    }

    /**
     * 退群
     */
   public void deleteGroupMemberHttp() {
        // The loading dialog is closed in each of the three callbacks, whatever the outcome.
        final Dialog loadingDialog = WeiboDialogUtils.createLoadingDialog(mContext, "正在执行");
        String userId = AccountUtil.getUserId(mContext);
        Map<String, String> param = new HashMap<>();
        // The request removes the current user, by uid, from the group in mTargetId.
        param.put("uid", userId);
        param.put("group_id", mTargetId);
        RxBaseApi
                .getDefault(
                        mContext,
                        CommonServerConstant.SERVER_IP_PORT
                                + CommonServerConstant.SERVER_PATH, null)
                .executePost(mContext, new HttpResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String resultData) {
                        Log.i("删除成员", "添加：" + resultData);
                        WeiboDialogUtils.closeDialog(loadingDialog);
                        if (!TextUtils.isEmpty(resultData)) {
                            try {
                                JSONObject jsonObject = new JSONObject(resultData);
                                int code = JsonUtils.getJsonInt(jsonObject, "code");
                                // Any other code, or a reply that cannot be parsed, leaves the
                                // screen open with no message; only the loading dialog has been
                                // closed.
                                if (code==1){
                                    Intent intent = new Intent();
                                    // The caller gets the "exit" flag back, which is always true
                                    // here because this path runs only when mExit is set.
                                    intent.putExtra("exit",mExit);
                                    setResult(RESULT_OK, intent);
                                    finish();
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

                    @Override
                    public void onCookieInvalid(String errMessage) {
                        WeiboDialogUtils.closeDialog(loadingDialog);
                    }
                }, String.class, ServerConstant.USER_OUT_GROUP, param);
    }
}
