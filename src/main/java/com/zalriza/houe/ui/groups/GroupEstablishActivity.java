package com.zalriza.houe.ui.groups;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;
import android.widget.Toast;

import com.zalriza.common.constants.CommonServerConstant;
import com.zalriza.common.data.net.retrofit.service.RxBaseApi;
import com.zalriza.common.data.net.retrofit.subscriber.HttpResultSubscriber;
import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseActivity;
import com.zalriza.houe.bean.UserInfo;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.event.MobileContactEvent;
import com.zalriza.houe.ui.home.dialog.WeiboDialogUtils;
import com.zalriza.houe.utils.AccountUtil;
import com.zalriza.houe.utils.JsonUtils;
import com.zalriza.houe.utils.TextViewUtils;
import com.zalriza.houe.utils.ToastUtil;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class GroupEstablishActivity extends BaseActivity {
    private ImageView header_left_img;
    private TextView header_title, header_right_text;
    private ArrayList<UserInfo> userList;

    private EditText group_name;
    //禁止频繁访问网络
    private boolean isVisitNetwork = true;

    @Override
    protected int initContentView() {
        return R.layout.activity_group_establish;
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
        Intent intent = getIntent();
        // The "userList" extra must be present; setEstablishGroup copies this list before adding
        // the current user.
        userList = (ArrayList<UserInfo>) intent.getSerializableExtra("userList");
        group_name = ((EditText) findViewById(R.id.group_name));

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                TextViewUtils.showKeyboard(mContext, group_name);
            }
        }, 500);
        initHead();
    }

    private void initHead() {
        header_left_img = (ImageView) findViewById(R.id.header_left_img);
        header_title = (TextView) findViewById(R.id.header_title);
        header_right_text = (TextView) findViewById(R.id.header_right_text);
        header_title.setText("请输入群组名称");
        header_right_text.setText("完成");
        header_right_text.setVisibility(View.VISIBLE);

        header_right_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEstablishGroup();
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
     * 开启群
     */
    public void setEstablishGroup() {
        // A tap while a request is in flight falls through silently, with no toast.
        if (isVisitNetwork) {
            final String groupName = group_name.getText().toString().trim();
            // Only emptiness is checked after trimming; unlike the rename screen, there is no
            // length limit.
            if ("".equals(groupName)) {
                ToastUtil.showToast(mContext, "请输入群名称", Toast.LENGTH_LONG);
                return;
            }
            String mUserId = AccountUtil.getUserId(mContext);
            //添加我自己
            UserInfo userInfo = new UserInfo();
            userInfo.setUid(mUserId);
            // The current user is added to a copy, so the kept list stays as passed in between attempts.
            final ArrayList<UserInfo> members = new ArrayList<>(userList);
            members.add(userInfo);
            final Dialog loadingDialog = WeiboDialogUtils.createLoadingDialog(mContext, "创建中...");
            Map<String, String> param = new HashMap<>();
            param.put("group_name", groupName);
            param.put("creator_id", mUserId);
            // Members become indexed fields, with the current user last. Two picked users with ids
            // 7 and 9 and a current id of 3 give user_id[0]=7, user_id[1]=9 and user_id[2]=3.
            for (int i = 0; i < members.size(); i++) {
                param.put("user_id[" + i + "]", members.get(i).getUid());
            }
            // Set only after all checks pass and the params are built, so an empty name leaves the
            // flag true and the button usable.
            isVisitNetwork = false;
            RxBaseApi.getDefault(mContext, CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH, null).executePost(mContext, new HttpResultSubscriber<String>() {
                @Override
                public void onSuccess(String resultData) {
                    isVisitNetwork = true;
                    WeiboDialogUtils.closeDialog(loadingDialog);
                    // An empty reply closes the dialog and re-enables the button but shows no
                    // message.
                    if (!TextUtils.isEmpty(resultData)) {
                        try {
                            JSONObject jsonObject = new JSONObject(resultData);
                            int code = JsonUtils.getJsonInt(jsonObject, "code");
                            // group_id is read before code is checked. A response without
                            // data.group_id throws, the exception is caught below, and an error
                            // toast is shown.
                            String groupid = jsonObject.getJSONObject("data").getString("group_id");
                            // Any code other than 1, with a readable group_id, leaves the screen
                            // open and shows nothing.
                            if (code == 1) {

                                // Joins head image values in member order, so "a.png" and "b.png"
                                // become "a.png,b.png". The current user's entry has only its uid
                                // set, so its part is whatever getHeadimg returns for an unset
                                // value.
                                boolean needsComma = false;
                                String imgUrl = "";
                                for (int i = 0; i < members.size(); i++) {
                                    if (needsComma) {
                                        imgUrl += ",";
                                    }
                                    //构建群头像
                                    imgUrl += members.get(i).getHeadimg();
                                    needsComma = true;
                                }

                                // The joined text is parsed as a single Uri and cached with the
                                // new id and name before the chat opens.
                                RongIM.getInstance().refreshGroupInfoCache(
                                        new Group(groupid, groupName, Uri.parse(imgUrl)));

                                // finish() does not end this method, so the chat is still started
                                // afterwards with this activity as context; "1" and "0" are passed
                                // through as myGroupIdentity and type.
                                setResult(RESULT_OK, new Intent());
                                finish();
                                startGroupChat(GroupEstablishActivity.this, groupid, groupName, "1", "0");
                            }
                        } catch (Exception e) {
                            ToastUtil.showToast(mContext, "创建失败", Toast.LENGTH_SHORT);
                        }
                    }
                }

                @Override
                public void onFailure(String errMessage) {
                    isVisitNetwork = true;
                    ToastUtil.showToast(mContext, errMessage, Toast.LENGTH_SHORT);
                    WeiboDialogUtils.closeDialog(loadingDialog);
                }

                @Override
                public void onCookieInvalid(String errMessage) {
                    isVisitNetwork = true;
                    WeiboDialogUtils.closeDialog(loadingDialog);
                }
            }, String.class, ServerConstant.ESTABLISH_GROUP, param);
        }
    }

    public void startGroupChat(Context context, String targetGroupId, String title, String myGroupIdentity, String type) {

        // A null context or an empty group id throws IllegalArgumentException before anything else
        // is checked.
        if (context == null || TextUtils.isEmpty(targetGroupId)) {
            throw new IllegalArgumentException();
        }

        // Fails with ExceptionInInitializerError when RongContext has no instance yet, before any
        // intent is built.
        if (RongContext.getInstance() == null) {
            throw new ExceptionInInitializerError("RongCloud SDK not init");
        }

        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(Conversation.ConversationType.GROUP
                        .getName().toLowerCase())
                .appendQueryParameter("targetId", targetGroupId)
                .appendQueryParameter("title", title)
                .appendQueryParameter("myGroupIdentity", myGroupIdentity)
                .appendQueryParameter("type", type)
                .build();

        // A plain VIEW intent carries the Uri. The activity that declares this rong scheme and
        // path receives it; if none does, startActivity throws ActivityNotFoundException.
        context.startActivity(new Intent("android.intent.action.VIEW", uri));

    }

    @Subscribe
    public void onEvent(MobileContactEvent event) {
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
