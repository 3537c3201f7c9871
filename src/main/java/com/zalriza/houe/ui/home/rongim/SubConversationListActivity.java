/*
 * Shows system conversations as a list of friend applications and lets the user accept or reject
 * each one. initView finds the header views, clears the unread state of system conversations, sets
 * the header, then installs a MySubConversationListFragment whose agree and refuse callbacks call
 * agreeOperate and refuseOperate. Both methods post the applicant's id and title, with the current
 * user id, to the server and keep the request in replySubscription, which onDestroy cancels. A
 * successful refusal marks the row's message as RejectResponse and redraws the list. A successful
 * agreement sends a broadcast and a private text message to the applicant, then opens a private
 * chat and finishes, whether that send succeeds or fails.
 */
package com.zalriza.houe.ui.home.rongim;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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
import com.zalriza.houe.ui.home.sesion.MySubConversationListFragment;
import com.zalriza.houe.utils.AccountUtil;
import com.zalriza.houe.utils.JsonUtils;
import com.zalriza.houe.utils.ToastUtil;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.TextMessage;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import rx.Subscription;

/**
 * 显示系统会话（好友请求）列表，可同意或拒绝好友申请
 */

public class SubConversationListActivity extends BaseActivity implements View.OnClickListener{

    private View backView;
    private LinearLayout toolbar;
    private TextView headerTitle;
    private ViewAnimator stateLayout;
    /**
     * Created in initSubConversationListFragment. On a successful refusal, refuseOperate reaches
     * the list adapter through this field to redraw the rows.
     */
    private MySubConversationListFragment subConversationListFragment;
    private Subscription replySubscription;
    private String mTitle = "";

    @Override
    protected int initContentView() {
        return R.layout.activity_community_sub_room;
    }

    /**
     * Maps the data Uri's type query parameter to a title string: group, private, discussion and
     * system each have their own string, and any other value gets the default one. A missing
     * intent, Uri or type leaves mTitle unchanged.
     */
    @Override
    protected void getIntentData(Intent intent) {
        if (intent != null && intent.getData() != null) {
            String type = intent.getData().getQueryParameter("type");

            if (type == null) {
                return;
            }
            if (type.equals("group")) {
                mTitle = getString(R.string.de_actionbar_sub_group);
            } else if (type.equals("private")) {
                mTitle = getString(R.string.de_actionbar_sub_private);
            } else if (type.equals("discussion")) {
                mTitle = getString(R.string.de_actionbar_sub_discussion);
            } else if (type.equals("system")) {
                mTitle = getString(R.string.de_actionbar_sub_system);
            } else {
                mTitle = getString(R.string.de_actionbar_sub_defult);
            }
        }
    }

    @Override
    protected void initInjector() {

    }

    @Override
    protected void initData() {
        //每次点击进来，都应设置已读
        setAlreadyRead();
    }

    /**
     * Fetches every local conversation and clears the unread status of each one whose type is
     * SYSTEM, with one call per conversation. A null or empty list, and errors from either call,
     * are ignored, so the screen opens the same way whether or not the reset worked.
     */
    private void setAlreadyRead() {
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                if(conversations!=null && conversations.size()>0){
                    for (Conversation conversation : conversations) {
                        if(conversation!=null && conversation.getConversationType() == Conversation.ConversationType.SYSTEM){
                            RongIM.getInstance().clearMessagesUnreadStatus(conversation.getConversationType(), conversation.getTargetId(), new RongIMClient.ResultCallback<Boolean>() {
                                @Override
                                public void onSuccess(Boolean aBoolean) {

                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode errorCode) {

                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    @Override
    protected void initView() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        headerTitle = findViewById(R.id.header_title);
        backView = findViewById(R.id.header_left_layout);
        stateLayout = findViewById(R.id.state_layout);
        // Runs the unread reset before the header and the list fragment are set up.
        initData();
        initHeader();
        initSubConversationListFragment();
    }

    private void initHeader() {
        headerTitle.setVisibility(View.VISIBLE);
        // The header shows fixed text here, not mTitle from getIntentData.
        headerTitle.setText("好友请求");
        backView.setOnClickListener(this);
    }

    private void initSubConversationListFragment() {
        subConversationListFragment = new MySubConversationListFragment();
        // The fragment only forwards adapter clicks to this listener, so agree and refuse taps
        // from any row end up here. A plain row tap does nothing on this screen.
        subConversationListFragment.setItemClick(new MySubConversationListFragment.OnItemClick() {
            @Override
            public void onItemClick(UIConversation uiConversation) {
            }

            @Override
            public void onAgreeClick(UIConversation uiConversation) {
                // A null item is ignored. The target id and the title become the fid and nickname
                // fields of the request.
                if(uiConversation!=null){
                    agreeOperate(uiConversation.getConversationTargetId(),uiConversation.getUIConversationTitle());
                }
            }

            @Override
            public void onRefuseClick(UIConversation uiConversation) {
                // The whole UIConversation is passed on because the success path changes its
                // message content to mark the row as rejected.
                refuseOperate(uiConversation);
            }
        });
        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("subconversationlist")
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false")//设置系统会话非聚合显示
                .build();
        subConversationListFragment.setUri(uri);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace rather than add, so a repeated call swaps the fragment in the sub_conversation
        // container instead of stacking a second one.
        fragmentTransaction.replace(R.id.sub_conversation, subConversationListFragment);
        fragmentTransaction.commit();
    }

    /**
     * Returns the animator looked up in initView, so the value is non-null only after initView has
     * run.
     */
    @Override
    protected ViewAnimator initViewAnimator() {
        return stateLayout;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // The back area is the only view given this listener, so other ids fall through with no
        // action.
        switch (v.getId()){
            case R.id.header_left_layout:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // replySubscription holds only the most recently started request. Starting a second agree or refuse
        // overwrites it, so only that latest request is cancelled here.
        if(replySubscription!=null && !replySubscription.isUnsubscribed()){
            replySubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Posts a rejection of the applicant to REFUSE_FRIEND_APPLY_PATH. An empty applicant id stops
     * with a toast before the progress bar is shown. After the request starts, each callback ends
     * in showNone, which ends the progress state begun here.
     */
    private void refuseOperate(final UIConversation uiConversation){
        String fromUserId = uiConversation.getConversationTargetId();
        String fromUserName = uiConversation.getUIConversationTitle();
        String userId = AccountUtil.getUserId(this);
        if (TextUtils.isEmpty(fromUserId)) {
            ToastUtil.showToast(this, "申请人信息有误", Toast.LENGTH_SHORT);
            return;
        }
        showProgressBar();
        // Uses the same three keys as agreeOperate: uid is the signed-in user, and fid and
        // nickname describe the applicant.
        Map<String, String> param = new ArrayMap<>();
        param.put("uid", userId);
        param.put("nickname", fromUserName);
        param.put("fid", fromUserId);

        // Joins SERVER_IP_PORT and SERVER_PATH into the base URL, then posts param to the refuse
        // path and expects the body back as a raw String.
        replySubscription = RxBaseApi.getDefault(SubConversationListActivity.this, CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH, null)
                .executePost(this, new HttpResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String resultData) {
                        // Success needs a non-empty JSON body whose code field is 1. For example,
                        // {"code":1} takes the rejected branch, while {"code":0}, an empty body or
                        // a parse error all fall through to the failure toast below.
                        if (!TextUtils.isEmpty(resultData)) {
                            try {
                                JSONObject jsonObject = new JSONObject(resultData);
                                int code = JsonUtils.getJsonInt(jsonObject, "code");
                                if (code == 1) {
                                    ToastUtil.showToast(SubConversationListActivity.this, "已拒绝", Toast.LENGTH_SHORT);
                                    if(uiConversation!=null && subConversationListFragment!=null && subConversationListFragment.getMySubConversationListAdapter()!=null){
                                        // The message is changed in place to RejectResponse. On
                                        // the redraw, the adapter's bindView then replaces the
                                        // buttons with the rejected label, with no reload from the
                                        // server.
                                        ContactNotificationMessage contactNotificationMessage = (ContactNotificationMessage)uiConversation.getMessageContent();
                                        if(contactNotificationMessage!=null){
                                            contactNotificationMessage.setOperation("RejectResponse");
                                            subConversationListFragment.getMySubConversationListAdapter().notifyDataSetChanged();
                                        }
                                    }

                                    showNone();
                                    // Returning here skips the failure toast below.
                                    return;
                                }
                            } catch (Exception e) {

                            }
                        }
                        ToastUtil.showToast(SubConversationListActivity.this, "拒绝失败", Toast.LENGTH_SHORT);
                        showNone();
                    }

                    @Override
                    public void onFailure(String errMessage) {
                        // A request-level failure shows the message it reports, as given.
                        ToastUtil.showToast(SubConversationListActivity.this, errMessage, Toast.LENGTH_SHORT);
                        showNone();
                    }

                    @Override
                    public void onCookieInvalid(String errMessage) {
                        // An invalid cookie only ends the progress state; no toast is shown.
                        showNone();
                    }
                }, String.class, ServerConstant.REFUSE_FRIEND_APPLY_PATH, param);
    }


    /**
     * Posts an acceptance to AGREE_FRIEND_APPLY_PATH with the same fields and checks as
     * refuseOperate. The row is not marked on success; instead the screen is left once the notice
     * message in agreeSussceeToSation completes.
     */
    private void agreeOperate(final String fromUserId, final String fromUserName) {
        // 执行添加好友操作
        final String userId = AccountUtil.getUserId(this);
        AccountUtil.getUserNickname(this);
        if (TextUtils.isEmpty(fromUserId)) {
            ToastUtil.showToast(this, "申请人信息有误", Toast.LENGTH_SHORT);
            return;
        }
        showProgressBar();
        Map<String, String> param = new ArrayMap<>();
        param.put("uid", userId);
        param.put("nickname", fromUserName);
        param.put("fid", fromUserId);
        Log.i("加好友", "数据：" + "" + userId + " : " + fromUserName + " : " + fromUserId);
        replySubscription = RxBaseApi.getDefault(SubConversationListActivity.this, CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH, null)
                .executePost(this, new HttpResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String resultData) {
                        if (!TextUtils.isEmpty(resultData)) {
                            try {
                                JSONObject jsonObject = new JSONObject(resultData);
                                int code = JsonUtils.getJsonInt(jsonObject, "code");
                                // As in refuseOperate, only code 1 in a non-empty JSON body counts
                                // as success; anything else reaches the failure toast below.
                                if (code == 1) {
                                    ToastUtil.showToast(SubConversationListActivity.this, "加好友成功", Toast.LENGTH_SHORT);
                                    agreeSussceeToSation(fromUserId, fromUserName);
                                    Intent intent = new Intent();
                                    // Sent as an implicit broadcast, so any receiver registered
                                    // for this action can react to the new friendship.
                                    intent.setAction("com.broadcast.haoyou");
                                    sendBroadcast(intent);
                                    showNone();
                                    return;
                                }
                            } catch (Exception e) {

                            }
                        }
                        ToastUtil.showToast(SubConversationListActivity.this, "加好友失败", Toast.LENGTH_SHORT);
                        showNone();
                    }

                    @Override
                    public void onFailure(String errMessage) {
                        ToastUtil.showToast(SubConversationListActivity.this, errMessage, Toast.LENGTH_SHORT);
                        showNone();
                    }

                    @Override
                    public void onCookieInvalid(String errMessage) {
                        showNone();
                    }
                }, String.class, ServerConstant.AGREE_FRIEND_APPLY_PATH, param);
    }

    //同意好友请求成功后的操作，会给对方发一条信息，告知已经加了好友，结束本页面，到聊天页面
    private void agreeSussceeToSation(final String targetId,final String targetName) {
        // Wraps the resource text as a TextMessage in a PRIVATE conversation with targetId and
        // sends it, passing null for both string arguments of sendMessage.
        String messageStr = getString(R.string.alread_friend_message);
        TextMessage myTextMessage = TextMessage.obtain(messageStr);
        Message myMessage = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, myTextMessage);
        RongIM.getInstance().sendMessage(myMessage, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(io.rong.imlib.model.Message message) {

            }

            @Override
            public void onSuccess(io.rong.imlib.model.Message message) {
                // Both success and error open the private chat and finish, so a failed notice
                // never leaves the user on this list.
                RongIM.getInstance().startPrivateChat(SubConversationListActivity.this,targetId,targetName);
                finish();
            }

            @Override
            public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                RongIM.getInstance().startPrivateChat(SubConversationListActivity.this,targetId,targetName);
                finish();
            }
        });
    }
}
