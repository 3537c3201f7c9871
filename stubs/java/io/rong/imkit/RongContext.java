package io.rong.imkit;

import android.content.Context;

import io.rong.imlib.model.Conversation;

/**
 * Stand-in for the IM SDK's UI kit context (io.rong.imkit, not served): it exists once
 * RongIM.init has run, which is how the app checks that the kit is ready.
 */
public class RongContext {
    private static RongContext sInstance;

    private RongContext() {
    }

    static void init(Context context) {
        sInstance = new RongContext();
    }

    /**
     * Null until RongIM.init.
     */
    public static RongContext getInstance() {
        return sInstance;
    }

    /**
     * The kit has one plain template for every type: the type itself, or null for an unknown name.
     */
    public Conversation.ConversationType getConversationTemplate(String typeName) {
        for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
            if (type.getName().equals(typeName)) {
                return type;
            }
        }
        return null;
    }

    /**
     * The tag of the item view that shows a conversation of this type (its type name).
     */
    public String getConversationProviderTag(String typeName) {
        Conversation.ConversationType type = getConversationTemplate(typeName);
        return type == null ? null : type.getName();
    }
}
