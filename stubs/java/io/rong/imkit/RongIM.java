/*
 * Unlike the real SDK, which talks to its cloud service, nothing here leaves the process. User and
 * group info sit in two maps, and each refresh of them calls RongIMClient.notifyChanged. Because
 * init replaces the singleton, any provider or listener set before init is dropped.
 */
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import io.rong.imkit.model.UIConversation;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the IM SDK's UI kit entry (io.rong.imkit, not served). It hands the data calls to
 * the in-process service io.rong.imlib.RongIMClient, keeps the user and group info (asking the
 * providers the app sets for what it does not hold), and opens the app's own chat screens by
 * starting ACTION_VIEW intents on rong://&lt;package&gt;/conversation/&lt;type&gt;?targetId=..&amp;title=..,
 * which the app's manifest routes.
 */
public class RongIM {

    public interface UserInfoProvider {
        /**
         * May answer null and hand the info later through refreshUserInfoCache.
         */
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    /**
     * Each method answers true when it handled the event; a click not handled opens the chat.
     */
    public interface ConversationListBehaviorListener {
        boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String targetId);

        boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String targetId);

        boolean onConversationLongClick(Context context, View view, UIConversation uiConversation);

        boolean onConversationClick(Context context, View view, UIConversation uiConversation);
    }

    public interface OnReceiveUnreadCountChangedListener {
        /**
         * Gets the new unread count over the watched types.
         */
        void onMessageIncreased(int count);
    }

    private static RongIM sInstance = new RongIM();

    private final Map<String, UserInfo> mUserInfos = new HashMap<>();
    private final Map<String, Group> mGroups = new HashMap<>();
    private final Set<String> mAsked = new HashSet<>();
    private UserInfoProvider mUserInfoProvider;
    private GroupInfoProvider mGroupInfoProvider;
    private ConversationBehaviorListener mConversationBehaviorListener;
    private ConversationListBehaviorListener mConversationListBehaviorListener;
    private Runnable mUnreadObserver;

    public static RongIM getInstance() {
        return sInstance;
    }

    /**
     * Starts the kit and the service, both empty.
     */
    public static void init(Context context) {
        RongIMClient.init(context);
        RongContext.init(context);
        sInstance = new RongIM();
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, callback);
    }

    /**
     * The kit always keeps what it learns, whatever isCacheUserInfo says.
     */
    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        sInstance.mUserInfoProvider = provider;
    }

    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        sInstance.mGroupInfoProvider = provider;
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        sInstance.mConversationBehaviorListener = listener;
    }

    public static ConversationBehaviorListener getConversationBehaviorListener() {
        return sInstance.mConversationBehaviorListener;
    }

    public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
        sInstance.mConversationListBehaviorListener = listener;
    }

    public static ConversationListBehaviorListener getConversationListBehaviorListener() {
        return sInstance.mConversationListBehaviorListener;
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        RongIMClient.getInstance().setCurrentUserId(userInfo == null ? null : userInfo.getUserId());
        refreshUserInfoCache(userInfo);
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        if (userInfo != null && userInfo.getUserId() != null) {
            mUserInfos.put(userInfo.getUserId(), userInfo);
            RongIMClient.getInstance().notifyChanged();
        }
    }

    public void refreshGroupInfoCache(Group group) {
        if (group != null && group.getId() != null) {
            mGroups.put(group.getId(), group);
            RongIMClient.getInstance().notifyChanged();
        }
    }

    /**
     * The kept info, or what the provider answers (it is asked once per id).
     */
    public UserInfo getUserInfo(String userId) {
        if (userId == null) {
            return null;
        }
        if (!mUserInfos.containsKey(userId) && mUserInfoProvider != null && mAsked.add("user/" + userId)) {
            UserInfo userInfo = mUserInfoProvider.getUserInfo(userId);
            if (userInfo != null) {
                mUserInfos.put(userId, userInfo);
            }
        }
        return mUserInfos.get(userId);
    }

    public Group getGroupInfo(String groupId) {
        if (groupId == null) {
            return null;
        }
        if (!mGroups.containsKey(groupId) && mGroupInfoProvider != null && mAsked.add("group/" + groupId)) {
            Group group = mGroupInfoProvider.getGroupInfo(groupId);
            if (group != null) {
                mGroups.put(groupId, group);
            }
        }
        return mGroups.get(groupId);
    }

    /**
     * Messages carry their sender's id, and the kit finds the sender's info from it.
     */
    public void setMessageAttachedUserInfo(boolean attached) {
    }

    /**
     * The plain message list has no new-message or unread icons.
     */
    public void enableNewComingMessageIcon(boolean enable) {
    }

    public void enableUnreadMessageIcon(boolean enable) {
    }

    public void startPrivateChat(Context context, String targetUserId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetUserId, title);
    }

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        if (context == null || type == null || TextUtils.isEmpty(targetId)) {
            throw new IllegalArgumentException();
        }
        if (RongContext.getInstance() == null) {
            throw new ExceptionInInitializerError("RongIM not init");
        }
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(type.getName().toLowerCase(Locale.US))
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title == null ? "" : title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        RongIMClient.getInstance().sendMessage(message, pushContent, pushData, callback);
    }

    /**
     * The listener gets the unread count over the given types now and after each change of it.
     */
    public void setOnReceiveUnreadCountChangedListener(final OnReceiveUnreadCountChangedListener listener,
                                                       final Conversation.ConversationType... types) {
        final RongIMClient client = RongIMClient.getInstance();
        if (mUnreadObserver != null) {
            client.removeObserver(mUnreadObserver);
        }
        mUnreadObserver = new Runnable() {
            private int mLastCount = -1;

            @Override
            public void run() {
                int count = client.getUnreadCount(types);
                if (count != mLastCount) {
                    mLastCount = count;
                    listener.onMessageIncreased(count);
                }
            }
        };
        client.addObserver(mUnreadObserver);
        new Handler(Looper.getMainLooper()).post(mUnreadObserver);
    }

    public void getUnreadCount(RongIMClient.ResultCallback<Integer> callback, Conversation.ConversationType... types) {
        RongIMClient.getInstance().getUnreadCount(callback, types);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().clearMessagesUnreadStatus(type, targetId, callback);
    }

    public void clearMessages(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().clearMessages(type, targetId, callback);
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().removeConversation(type, targetId, callback);
    }

    public void clearConversations(RongIMClient.ResultCallback callback, Conversation.ConversationType... types) {
        RongIMClient.getInstance().clearConversations(callback, types);
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  Conversation.ConversationNotificationStatus status,
                                                  RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        RongIMClient.getInstance().setConversationNotificationStatus(type, targetId, status, callback);
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        RongIMClient.getInstance().getConversationNotificationStatus(type, targetId, callback);
    }

    public void disconnect() {
        RongIMClient.getInstance().disconnect();
    }

    /**
     * Disconnects and forgets the user; the stored conversations stay until cleared.
     */
    public void logout() {
        disconnect();
        RongIMClient.getInstance().setCurrentUserId(null);
    }
}
