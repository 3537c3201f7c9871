package io.rong.push.notification;

import android.content.Intent;

/**
 * Stand-in for the IM SDK's push notification (io.rong.push.notification, not served): what a
 * push for a chat message says, read from the extras of the push broadcast (see
 * PushMessageReceiver).
 */
public class PushNotificationMessage {
    private final String mPushId;
    private final String mSenderId;
    private final String mTargetId;
    private final String mPushContent;
    private final String mConversationType;

    PushNotificationMessage(Intent intent) {
        mPushId = intent.getStringExtra("pushId");
        mSenderId = intent.getStringExtra("senderId");
        mTargetId = intent.getStringExtra("targetId");
        mPushContent = intent.getStringExtra("pushContent");
        mConversationType = intent.getStringExtra("conversationType");
    }

    public String getPushId() {
        return mPushId;
    }

    public String getSenderId() {
        return mSenderId;
    }

    public String getTargetId() {
        return mTargetId;
    }

    public String getPushContent() {
        return mPushContent;
    }

    /**
     * The type name of the chat (e.g. "private"), or null.
     */
    public String getConversationType() {
        return mConversationType;
    }
}
