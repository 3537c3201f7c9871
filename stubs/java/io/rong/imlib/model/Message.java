package io.rong.imlib.model;

import java.util.UUID;

/**
 * Stand-in for the IM SDK's message model (io.rong.imlib.model, not served): a content sent to or
 * received from a conversation target.
 */
public class Message {
    private String mTargetId;
    private Conversation.ConversationType mConversationType;
    private MessageContent mContent;
    private String mSenderUserId;
    private long mSentTime;
    private final String mUId = UUID.randomUUID().toString();

    public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
        Message message = new Message();
        message.mTargetId = targetId;
        message.mConversationType = type;
        message.mContent = content;
        return message;
    }

    public String getTargetId() {
        return mTargetId;
    }

    public Conversation.ConversationType getConversationType() {
        return mConversationType;
    }

    public MessageContent getContent() {
        return mContent;
    }

    /** The message's own unique id (not the sender's id). */
    public String getUId() {
        return mUId;
    }

    /** The id of the user who sent the message. */
    public String getSenderUserId() {
        return mSenderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        mSenderUserId = senderUserId;
    }

    public long getSentTime() {
        return mSentTime;
    }

    public void setSentTime(long sentTime) {
        mSentTime = sentTime;
    }
}
