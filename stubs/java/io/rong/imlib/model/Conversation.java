package io.rong.imlib.model;

/**
 * Stand-in for the IM SDK's conversation model (io.rong.imlib.model, not served): one chat with a
 * target (user, group or system sender), its latest message and its unread count, as kept by
 * io.rong.imlib.RongIMClient.
 */
public class Conversation {

    public enum ConversationType {
        PRIVATE("private"), DISCUSSION("discussion"), GROUP("group"), SYSTEM("system");

        private final String mName;

        ConversationType(String name) {
            mName = name;
        }

        /**
         * The lower-case name used in conversation URIs and list filters.
         */
        public String getName() {
            return mName;
        }
    }

    public enum ConversationNotificationStatus {
        DO_NOT_DISTURB, NOTIFY
    }

    private final ConversationType mConversationType;
    private final String mTargetId;
    private Message mLatestMessage;
    private int mUnreadMessageCount;

    public Conversation(ConversationType conversationType, String targetId) {
        mConversationType = conversationType;
        mTargetId = targetId;
    }

    public ConversationType getConversationType() {
        return mConversationType;
    }

    public String getTargetId() {
        return mTargetId;
    }

    /**
     * The latest message, or null once the messages are cleared.
     */
    public Message getLatestMessage() {
        return mLatestMessage;
    }

    public void setLatestMessage(Message latestMessage) {
        mLatestMessage = latestMessage;
    }

    public int getUnreadMessageCount() {
        return mUnreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        mUnreadMessageCount = unreadMessageCount;
    }
}
