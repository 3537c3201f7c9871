/*
 * Shows another user's profile, loaded from the server by uid, and offers add-friend, chat,
 * delete-friend and a link that passes uid to GotoUtils.gotoMyRelease. initView binds the views,
 * wires the header through initHead, reads uid from the intent and calls getUserData. That call's
 * response fills the texts, stores mUserName and chooses which action buttons are visible. onClick
 * and deleteUser then act on the same uid; the add and chat actions also use mUserName, which
 * stays null until the profile response has arrived.
 */
package com.zalriza.houe.ui.home.contact.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.zalriza.common.constants.CommonServerConstant;
import com.zalriza.common.data.net.retrofit.service.RxBaseApi;
import com.zalriza.common.data.net.retrofit.subscriber.HttpResultSubscriber;
import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseActivity;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.content.AddFriemdConn;
import com.zalriza.houe.ui.home.dialog.DeleteFriendDialog;
import com.zalriza.houe.ui.home.dialog.WeiboDialogUtils;
import com.zalriza.houe.utils.AccountUtil;
import com.zalriza.houe.utils.GotoUtils;
import com.zalriza.houe.utils.JsonUtils;
import com.zalriza.houe.utils.PicassoUtils;
import com.zalriza.houe.utils.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import io.rong.imkit.RongIM;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联系人资料
 */
public class UserDataActivity extends BaseActivity implements View.OnClickListener {

    private ImageView header_left_img, header_right_img;
    private TextView header_title;
    private CircleImageView user_iv;
    private TextView user_name;
    private TextView user_biaoqian;
    private TextView user_zhiwei;
    private TextView user_gongsi;
    private LinearLayout user_phone;
    private TextView user_add;
    private TextView user_liao;
    /**
     * Id of the profile being shown. initView replaces it with the intent's uid extra, and every
     * action reuses it.
     */
    private String uid = "";
    /**
     * Nickname from the profile response; null before it arrives. It is passed to the add-friend
     * request and the chat screen.
     */
    private String mUserName;

    @Override
    protected int initContentView() {
        return R.layout.activity_user_data;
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
        user_iv = (CircleImageView) findViewById(R.id.user_iv);
        user_name = (TextView) findViewById(R.id.user_name);
        user_biaoqian = (TextView) findViewById(R.id.user_biaoqian);
        user_zhiwei = (TextView) findViewById(R.id.user_zhiwei);
        user_gongsi = (TextView) findViewById(R.id.user_gongsi);
        user_phone = (LinearLayout) findViewById(R.id.user_data_phone);
        user_add = (TextView) findViewById(R.id.user_add);
        user_liao = (TextView) findViewById(R.id.user_liao);
        user_add.setOnClickListener(this);
        user_phone.setOnClickListener(this);
        user_liao.setOnClickListener(this);

        // initHead must run before getUserData, because the response handler changes
        // header_right_img's visibility.
        initHead();
        uid = getIntent().getStringExtra("uid");
        getUserData(uid);
    }


    private void initHead() {
        header_left_img = (ImageView) findViewById(R.id.header_left_img);
        header_title = (TextView) findViewById(R.id.header_title);
        header_right_img = (ImageView) findViewById(R.id.header_right_img);
        header_right_img.setImageResource(R.drawable.iv_delete);
        header_title.setText("个人资料");
        // The delete icon first opens a confirmation dialog. deleteUser runs only from its confirm
        // callback, and the dialog is dismissed after that call.
        header_right_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final DeleteFriendDialog deleteDialog = new DeleteFriendDialog(mContext);
                deleteDialog.showDelteFriendPop(new DeleteFriendDialog.OnClickListener() {
                    @Override
                    public void onClick() {
                        deleteUser();
                        deleteDialog.dissmis();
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

    //获取用户信息
    private void getUserData(final String uid) {
        //用户id
        final String userId = AccountUtil.getUserId(mContext);
        // The path is built by appending segments: for uid "7" and a logged-in userId "3" it ends
        // in "/userId/7/uid/3". An empty value leaves its segment out.
        String userDataPath = ServerConstant.GET_USER_DATA;
        if (!"".equals(uid)) {
            userDataPath = userDataPath + "/userId/" + uid;
        }
        if (!"".equals(userId)) {
            userDataPath = userDataPath + "/uid/" + userId;
        }

        // Posts to the default API base with no body parameters, since both ids travel in the
        // path. Failure and invalid-cookie callbacks do nothing, so the views stay as laid out.
        RxBaseApi.getDefault(mContext,
                CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH,
                null).executePost(mContext, new HttpResultSubscriber<String>() {
            @Override
            public void onSuccess(String resultData) {

                if (!TextUtils.isEmpty(resultData)) {
                    try {
                        JSONObject json = new JSONObject(resultData);
                        int code = JsonUtils.getJsonInt(json, "code");
                        // Only code 1 fills the screen; any other code, or a response that fails
                        // to parse, leaves every view as it was.
                        if (1 == code) {

                            JSONObject data = json.getJSONObject("data");

                            JsonUtils.getJsonString(data, "id");//id
                            String nickname = JsonUtils.getJsonString(data, "nickname");//用户名
                            mUserName = nickname;
                            String headimg = JsonUtils.getJsonString(data, "headimg");//头像
                            JsonUtils.getJsonString(data, "sex");//性别
                            String company = JsonUtils.getJsonString(data, "company");//公司
                            String position = JsonUtils.getJsonString(data, "position");//职位
                            JsonUtils.getJsonString(data, "type");//类型
                            int is_friend = JsonUtils.getJsonInt(data, "is_friend");//是否好友

                            user_name.setText(nickname);
                            user_gongsi.setText(company);
                            user_zhiwei.setText(position);
                            PicassoUtils.headimg(mContext, headimg, user_iv);

                            // On one's own profile all three actions are hidden. For a friend
                            // (is_friend 1), delete and chat show and add is hidden. For is_friend
                            // 0 only add shows. Any other value leaves visibility unchanged.
                            if (userId.equals(uid)) {
                                header_right_img.setVisibility(View.GONE);
                                user_add.setVisibility(View.GONE);
                                user_liao.setVisibility(View.GONE);
                            } else {
                                if (is_friend == 1) {
                                    header_right_img.setVisibility(View.VISIBLE);
                                    user_add.setVisibility(View.GONE);
                                    user_liao.setVisibility(View.VISIBLE);
                                } else if (is_friend == 0) {
                                    header_right_img.setVisibility(View.GONE);
                                    user_add.setVisibility(View.VISIBLE);
                                    user_liao.setVisibility(View.GONE);
                                }
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String errMessage) {
            }

            @Override
            public void onCookieInvalid(String errMessage) {
            }
        }, String.class, userDataPath, null);
    }

    @Override
    protected ViewAnimator initViewAnimator() {
        return null;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Each action targets uid. The add-friend callback does nothing after it completes.
        switch (v.getId()) {
            case R.id.user_add:
                AddFriemdConn.addFriend(mContext, uid, mUserName, new AddFriemdConn.AddFriendLinener() {
                    @Override
                    public void addfriend() {
                    }
                });
                break;
            case R.id.user_data_phone:
                GotoUtils.gotoMyRelease(mContext, uid);
                break;
            case R.id.user_liao:
                // Opens a one-to-one conversation with uid, using mUserName as the conversation
                // title.
                RongIM.getInstance().startPrivateChat(mContext, uid, mUserName);
                break;
        }
    }

    //删除用户
    private void deleteUser() {
        final Dialog loadingDialog = WeiboDialogUtils.createLoadingDialog(mContext, "删除中...");//加载中提示
        //用户id
        String userId = AccountUtil.getUserId(mContext);
        // uid carries the viewed profile's id and fid the logged-in user's id.
        Map<String, String> param = new ArrayMap<>();
        param.put("uid", uid);
        param.put("fid", userId);
        RxBaseApi.getDefault(mContext,
                CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH,
                null).executePost(mContext, new HttpResultSubscriber<String>() {
            @Override
            public void onSuccess(String resultData) {
                // The loading dialog is closed in each of the three callbacks. On success only
                // code 1 brings a toast, and parse errors are swallowed. The screen stays open
                // with its buttons unchanged.
                WeiboDialogUtils.closeDialog(loadingDialog);

                if (!TextUtils.isEmpty(resultData)) {
                    try {
                        JSONObject json = new JSONObject(resultData);
                        int code = JsonUtils.getJsonInt(json, "code");
                        if (1 == code) {
                            ToastUtil.showToast(mContext, "删除成功", Toast.LENGTH_SHORT);
                        }
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onFailure(String errMessage) {
                // Shows the error text passed to the callback before closing the dialog.
                ToastUtil.showToast(mContext, errMessage, Toast.LENGTH_SHORT);
                WeiboDialogUtils.closeDialog(loadingDialog);
            }

            @Override
            public void onCookieInvalid(String errMessage) {
                WeiboDialogUtils.closeDialog(loadingDialog);
            }
        }, String.class, ServerConstant.DELETE_USERS, param);
    }
}
