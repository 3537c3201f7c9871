package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the IM SDK's client (io.rong.imlib, not served): a plain in-process IM service.
 * There is no IM cloud: it keeps what the app sends it (conversations, messages, unread counts,
 * notification settings) for the life of the process, so the app reads back what it stored.
 * Results reach the callbacks on the main thread, after the call returns.
 * The other side of the line (the device and its peers) is reachable through
 * {@link #receiveMessage(Message)} and {@link #reportConnectionStatus}, e.g. from a test.
 */
public class RongIMClient {

    public enum ErrorCode {
        PARAMETER_ERROR
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {
        /**
         * The token was not issued for this app (here: an empty token).
         */
        public abstract void onTokenIncorrect();
    }

    /**
     * Holds the connection states; each change is posted on io.rong.eventbus.EventBus.
     */
    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            CONNECTED, DISCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT
        }
    }

    private static RongIMClient sInstance = new RongIMClient();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Conversation> mConversations = new LinkedHashMap<>();
    private final Map<String, List<Message>> mMessages = new HashMap<>();
    private final Map<String, Conversation.ConversationNotificationStatus> mNotificationStatus = new HashMap<>();
    private final List<Runnable> mObservers = new ArrayList<>();
    private String mCurrentUserId;
    private boolean mConnected;
    private long mLastSentTime;

    public static RongIMClient getInstance() {
        return sInstance;
    }

    /**
     * Starts the service with an empty store, as a new process does.
     */
    public static void init(Context context) {
        sInstance = new RongIMClient();
    }

    /**
     * The stand-in cannot ask the app's server about the token, so any non-empty token connects,
     * as the user set by {@link #setCurrentUserId}.
     */
    public static void connect(String token, final ConnectCallback callback) {
        final RongIMClient client = sInstance;
        if (TextUtils.isEmpty(token)) {
            client.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onTokenIncorrect();
                    }
                }
            });
            return;
        }
        client.mConnected = true;
        client.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(client.mCurrentUserId);
                }
            }
        });
        client.reportConnectionStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
    }

    public void setCurrentUserId(String userId) {
        mCurrentUserId = userId;
    }

    public String getCurrentUserId() {
        return mCurrentUserId;
    }

    public void disconnect() {
        if (mConnected) {
            reportConnectionStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
        }
    }

    /**
     * The device side: a connection state reached this client (e.g. the account logged in on
     * another device). It is posted on io.rong.eventbus.EventBus, where the app listens.
     */
    public void reportConnectionStatus(final ConnectionStatusListener.ConnectionStatus status) {
        mConnected = status == ConnectionStatusListener.ConnectionStatus.CONNECTED;
        post(new Runnable() {
            @Override
            public void run() {
                io.rong.eventbus.EventBus.getDefault().post(status);
            }
        });
    }

    /**
     * The device side: a message from another user arrived. It is stored as unread.
     */
    public void receiveMessage(Message message) {
        if (message.getSenderUserId() == null) {
            message.setSenderUserId(message.getTargetId());
        }
        Conversation conversation = store(message);
        conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
        notifyChanged();
    }

    public void sendMessage(final Message message, String pushContent, String pushData,
                            final IRongCallback.ISendMessageCallback callback) {
        if (message == null || TextUtils.isEmpty(message.getTargetId()) || message.getConversationType() == null
                || message.getContent() == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(message, ErrorCode.PARAMETER_ERROR);
                    }
                }
            });
            return;
        }
        message.setSenderUserId(mCurrentUserId);
        store(message);
        notifyChanged();
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onAttached(message);
                    callback.onSuccess(message);
                }
            }
        });
    }

    /**
     * All conversations, the latest first.
     */
    public void getConversationList(final ResultCallback<List<Conversation>> callback) {
        final List<Conversation> list = new ArrayList<>(mConversations.values());
        Collections.sort(list, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                return Long.compare(time(b), time(a));
            }
        });
        success(callback, list);
    }

    /**
     * The messages of one conversation, the oldest first.
     */
    public void getMessages(Conversation.ConversationType type, String targetId, ResultCallback<List<Message>> callback) {
        List<Message> messages = mMessages.get(key(type, targetId));
        success(callback, messages == null ? new ArrayList<Message>() : new ArrayList<>(messages));
    }

    /**
     * The unread count over the given types (over all types when none is given).
     */
    public int getUnreadCount(Conversation.ConversationType... types) {
        List<Conversation.ConversationType> wanted = Arrays.asList(types);
        int count = 0;
        for (Conversation conversation : mConversations.values()) {
            if (wanted.isEmpty() || wanted.contains(conversation.getConversationType())) {
                count += conversation.getUnreadMessageCount();
            }
        }
        return count;
    }

    public void getUnreadCount(ResultCallback<Integer> callback, Conversation.ConversationType... types) {
        success(callback, getUnreadCount(types));
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        Conversation conversation = mConversations.get(key(type, targetId));
        if (conversation != null && conversation.getUnreadMessageCount() > 0) {
            conversation.setUnreadMessageCount(0);
            notifyChanged();
        }
        success(callback, true);
    }

    /**
     * Deletes the messages; the conversation stays in the list, empty.
     */
    public void clearMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        mMessages.remove(key(type, targetId));
        Conversation conversation = mConversations.get(key(type, targetId));
        if (conversation != null) {
            conversation.setLatestMessage(null);
            conversation.setUnreadMessageCount(0);
        }
        notifyChanged();
        success(callback, true);
    }

    /**
     * Takes the conversation off the list; its messages stay and show again with the next one.
     */
    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        boolean removed = mConversations.remove(key(type, targetId)) != null;
        if (removed) {
            notifyChanged();
        }
        success(callback, removed);
    }

    /**
     * Deletes the conversations of the given types with their messages.
     */
    public void clearConversations(ResultCallback callback, Conversation.ConversationType... types) {
        List<Conversation.ConversationType> wanted = Arrays.asList(types);
        for (Conversation conversation : new ArrayList<>(mConversations.values())) {
            if (wanted.contains(conversation.getConversationType())) {
                String key = key(conversation.getConversationType(), conversation.getTargetId());
                mConversations.remove(key);
                mMessages.remove(key);
            }
        }
        notifyChanged();
        success(callback, true);
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  Conversation.ConversationNotificationStatus status,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        mNotificationStatus.put(key(type, targetId), status);
        success(callback, status);
    }

    /**
     * NOTIFY unless the conversation was set otherwise.
     */
    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        Conversation.ConversationNotificationStatus status = mNotificationStatus.get(key(type, targetId));
        success(callback, status == null ? Conversation.ConversationNotificationStatus.NOTIFY : status);
    }

    /**
     * Runs the observer on the main thread after each change of the stored conversations.
     */
    public void addObserver(Runnable observer) {
        if (!mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void removeObserver(Runnable observer) {
        mObservers.remove(observer);
    }

    private Conversation store(Message message) {
        String key = key(message.getConversationType(), message.getTargetId());
        // Kept strictly rising, so the order of the list follows the order of the messages.
        mLastSentTime = Math.max(System.currentTimeMillis(), mLastSentTime + 1);
        message.setSentTime(mLastSentTime);
        List<Message> messages = mMessages.get(key);
        if (messages == null) {
            messages = new ArrayList<>();
            mMessages.put(key, messages);
        }
        messages.add(message);
        Conversation conversation = mConversations.get(key);
        if (conversation == null) {
            conversation = new Conversation(message.getConversationType(), message.getTargetId());
            mConversations.put(key, conversation);
        }
        conversation.setLatestMessage(message);
        return conversation;
    }

    /**
     * Tells the observers that what they show changed (also the user and group names).
     */
    public void notifyChanged() {
        for (final Runnable observer : new ArrayList<>(mObservers)) {
            post(observer);
        }
    }

    private <T> void success(final ResultCallback<T> callback, final T result) {
        if (callback == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }

    private void post(Runnable runnable) {
        mHandler.post(runnable);
    }

    private static long time(Conversation conversation) {
        return conversation.getLatestMessage() == null ? 0 : conversation.getLatestMessage().getSentTime();
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type + "/" + targetId;
    }
}
