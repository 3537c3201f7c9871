package io.rong.imkit.model;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

/**
 * Stand-in for the IM SDK's conversation list item (io.rong.imkit.model, not served): a stored
 * conversation with the title and portrait the kit knows for its target.
 */
public class UIConversation {
    private final Conversation mConversation;
    private final String mTitle;
    private final String mIconUrl;

    private UIConversation(Conversation conversation, String title, String iconUrl) {
        mConversation = conversation;
        mTitle = title;
        mIconUrl = iconUrl;
    }

    /**
     * A group is named by its group info, any other target by its user info; the target id
     * stands in while the info is not known.
     */
    public static UIConversation obtain(Conversation conversation) {
        String targetId = conversation.getTargetId();
        String title = targetId;
        String iconUrl = null;
        if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
            Group group = RongIM.getInstance().getGroupInfo(targetId);
            if (group != null) {
                title = group.getName();
                iconUrl = group.getPortraitUri() == null ? null : group.getPortraitUri().toString();
            }
        } else {
            UserInfo userInfo = RongIM.getInstance().getUserInfo(targetId);
            if (userInfo != null) {
                title = userInfo.getName();
                iconUrl = userInfo.getPortraitUri() == null ? null : userInfo.getPortraitUri().toString();
            }
        }
        return new UIConversation(conversation, title, iconUrl);
    }

    public Conversation.ConversationType getConversationType() {
        return mConversation.getConversationType();
    }

    public String getConversationTargetId() {
        return mConversation.getTargetId();
    }

    public String getUIConversationTitle() {
        return mTitle;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    /**
     * The content of the latest message (the stored object itself), or null.
     */
    public MessageContent getMessageContent() {
        return mConversation.getLatestMessage() == null ? null : mConversation.getLatestMessage().getContent();
    }

    public int getUnReadMessageCount() {
        return mConversation.getUnreadMessageCount();
    }

    /**
     * Nothing puts a conversation on top, so none is.
     */
    public boolean isTop() {
        return false;
    }
}
