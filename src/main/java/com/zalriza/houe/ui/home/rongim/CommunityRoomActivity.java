/*
 * Hosts a RongIM chat screen. It reads the target id, title, group identity, type and conversation
 * type from the launching URI, sets up the header and embeds a ConversationFragment. The header's
 * right button opens group details for group chats and a user profile otherwise. An EventBus
 * subscription lives from initView to onDestroy and retitles the header. A RongIM behaviour
 * listener lives from onResume to onPause and sends avatar taps to profiles, and rich-content or
 * image taps to consultation or image-viewer screens. A group-details result reporting an exit
 * closes the screen.
 */
package com.zalriza.houe.ui.home.rongim;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseActivity;
import com.zalriza.houe.ui.groups.GroupDataActivity;
import com.zalriza.houe.utils.AccountUtil;
import com.zalriza.houe.utils.GotoUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.RichContentMessage;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommunityRoomActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the group details screen; onActivityResult acts only on results carrying
     * it.
     */
    private final static int REQUESTCODE_ACTION = 10001;
    private View backView;
    private View headerTextViwe;
    private View headerRigthView;
    private ImageView headerRightImage;
    private TextView headerTitle;
    private Conversation.ConversationType mConversationType;
    /**
     * These start as empty strings, but setInitData overwrites them with null when the launching
     * URI lacks the query parameter.
     */
    private String mTargetId = "";
    private String mTitle = "";
    private String myGroupIdentity;
    ConversationFragment conversationFragment;
    /**
     * A conversation with this target id is closed as soon as setInitData reads it.
     */
    private final String NEW_FRIEND_ID = "10000";

    @Override
    protected int initContentView() {
        return R.layout.activity_community_room;
    }

    protected void getIntentData(Intent intent) {
    }

    @Override
    protected void initInjector() {

    }

    @Override
    protected void initData() {
    }

    private boolean isGroup = false;
    private String type = "";

    /**
     * Reads targetId, title, myGroupIdentity and type from the URI's query parameters, and
     * upper-cases the last path segment into the conversation type. For example, a URI ending in
     * /private?targetId=42 gives PRIVATE with target 42. Locale.US keeps the case change
     * independent of the device language. A segment that names no enum constant makes valueOf
     * throw IllegalArgumentException. With no URI, the fields keep their initial values and
     * mConversationType stays null.
     */
    private void setInitData() {

        if (getIntent() != null && getIntent().getData() != null) {
            mTargetId = getIntent().getData().getQueryParameter("targetId");
            mTitle = getIntent().getData().getQueryParameter("title");
            myGroupIdentity = getIntent().getData().getQueryParameter("myGroupIdentity");
            type = getIntent().getData().getQueryParameter("type");
            mConversationType = Conversation.ConversationType
                    .valueOf(getIntent().getData().getLastPathSegment().toUpperCase(Locale.US));
        }

        // finish() only schedules closing, so initView still runs its remaining steps for this
        // target.
        if (!TextUtils.isEmpty(mTargetId) && mTargetId.equals(NEW_FRIEND_ID)) {
            finish();
        }

    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy, so title events arrive for the whole life
        // of the screen.
        EventBus.getDefault().register(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        headerTitle = (TextView) findViewById(R.id.header_title);
        backView = findViewById(R.id.header_left_layout);
        headerTextViwe = findViewById(R.id.header_right_text);
        headerRigthView = findViewById(R.id.header_right_layout);
        headerRightImage = (ImageView) findViewById(R.id.header_right_img);
        // setInitData must run first, because initHeader reads mTitle and initUIData reads
        // mConversationType.
        setInitData();
        initHeader();
        initUIData();
        conversationFragment = new ConversationFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.conversation, conversationFragment).commit();
    }

    @Override
    protected ViewAnimator initViewAnimator() {
        return null;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    private void initHeader() {
        headerTitle.setText(mTitle);
        headerTextViwe.setVisibility(View.GONE);
        headerRightImage.setVisibility(View.VISIBLE);
        headerRigthView.setOnClickListener(this);
        backView.setOnClickListener(this);
    }


    /**
     * Chooses the header button by conversation type. PRIVATE and SYSTEM show a member icon and
     * clear isGroup; GROUP shows a manager icon and sets isGroup. Any other type, or a null type,
     * leaves isGroup false and the button's visibility as the layout set it.
     */
    private void initUIData() {
        if (mConversationType != null) {
            if (mConversationType == Conversation.ConversationType.PRIVATE || mConversationType == Conversation.ConversationType.SYSTEM) {
                isGroup = false;
                headerRigthView.setVisibility(View.VISIBLE);
                headerRightImage.setImageResource(R.drawable.group_member_iv);
            } else if (mConversationType == Conversation.ConversationType.GROUP) {
                isGroup = true;
                headerRigthView.setVisibility(View.VISIBLE);
                headerRightImage.setImageResource(R.drawable.group_manager_button_icon);
            }
        }
    }

    /**
     * When isGroup is set, the right button opens group details for a result, passing the four
     * conversation values as extras. Otherwise it opens the profile of the target id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_left_layout:
                finish();
                break;
            case R.id.header_right_layout:
                if (isGroup) {
                    Intent intent = new Intent(this, GroupDataActivity.class);
                    intent.putExtra("targetId", mTargetId);
                    intent.putExtra("mTitle", mTitle);
                    intent.putExtra("myGroupIdentity", myGroupIdentity);
                    intent.putExtra("type", type);
                    startActivityForResult(intent, REQUESTCODE_ACTION);
                } else {
                    GotoUtils.gotoUserData(mContext, mTargetId);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Closes the screen only when group details reports isExitGroup as true. A missing extra
     * counts as false, and a null Intent is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUESTCODE_ACTION && data!=null){
            boolean isExitGroup = data.getBooleanExtra("isExitGroup",false);
            if (isExitGroup){
                headerRightImage.setVisibility(View.GONE);
                finish();
            }
        }
    }

    /**
     * Any String posted to the default EventBus while this screen is registered replaces the
     * header title. The null check covers headerTitle not yet being bound.
     */
    @Subscribe
    public void onEvent(String title) {
        if (headerTitle != null) {
            headerTitle.setText(title);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered through a static RongIM call, not on this screen's fragment. It is set while
        // the chat is shown and cleared on pause, so the chat shown holds it and none outlives it.
        RongIM.setConversationBehaviorListener(new MyConversationBehaviorListener());
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause so that no click reaches this listener once the screen
        // leaves the foreground.
        RongIM.setConversationBehaviorListener(null);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Each callback returns true when it has handled the click itself, and false to leave the
     * click to the conversation UI.
     */
    public class MyConversationBehaviorListener implements RongIM.ConversationBehaviorListener {
        @Override
        public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo targetUserInfo) {
            GotoUtils.gotoUserData(mContext, targetUserInfo.getUserId());
            return true;
        }

        @Override
        public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
            return false;
        }

        @Override
        public boolean onMessageClick(Context context, View view, Message message) {
            MessageContent messageContent = message.getContent();
            if (messageContent instanceof RichContentMessage) {
                /**
                 *  自己发送的消息跳转到用户资料，否则跳转到咨询页
                 */
                RichContentMessage richMessage = (RichContentMessage) messageContent;

                // Compares the current account id with message.getUId(). On a match, it opens the
                // profile whose id is in the message's extra. Otherwise it opens a consultation
                // for the extra, or for the message URL when the extra is empty.
                String userId = AccountUtil.getUserId(mContext);
                if (userId.equals(message.getUId())) {
                    GotoUtils.gotoUserData(context, richMessage.getExtra());
                } else if (richMessage != null) {
                    if (TextUtils.isEmpty(richMessage.getExtra())) {
                        GotoUtils.gotoConsultation(context, richMessage.getUrl());
                    } else {
                        GotoUtils.gotoConsultation(context, richMessage.getExtra());
                    }
                }
                return true;
            } else if (messageContent != null && messageContent instanceof ImageMessage) {
                // An image with no media URL is left to the default handling; otherwise its URL
                // opens the image viewer with a fade.
                if (((ImageMessage) messageContent).getMediaUrl() == null) {
                    return false;
                }
                Intent intent = new Intent(CommunityRoomActivity.this, CommunityRoomSeePictrueActivity.class);
                String imageUrl = ((ImageMessage) messageContent).getMediaUrl().toString();

                intent.putExtra("imageUrl", imageUrl);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                return true;
            } else if (messageContent != null && messageContent instanceof LocationMessage) {
                return false;
            }

            return false;
        }

        @Override
        public boolean onMessageLinkClick(Context context, String s) {
            return false;
        }

        @Override
        public boolean onMessageLongClick(Context context, View view, Message message) {
            return false;
        }
    }
}
