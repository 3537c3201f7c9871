package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.Locale;

/**
 * Stand-in for the IM SDK's push receiver base (io.rong.push.notification, not served). There is
 * no push cloud: the device side sends the broadcasts ACTION_ARRIVED / ACTION_CLICKED with the
 * string extras pushId, senderId, targetId, pushContent and conversationType. A subclass answers
 * true when it handled one; a click it leaves opens the chat.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_ARRIVED = "io.rong.push.intent.MESSAGE_ARRIVED";
    public static final String ACTION_CLICKED = "io.rong.push.intent.MESSAGE_CLICKED";

    @Override
    public void onReceive(Context context, Intent intent) {
        PushNotificationMessage message = new PushNotificationMessage(intent);
        if (ACTION_ARRIVED.equals(intent.getAction())) {
            onNotificationMessageArrived(context, message);
        } else if (ACTION_CLICKED.equals(intent.getAction())
                && !onNotificationMessageClicked(context, message)
                && message.getConversationType() != null && message.getTargetId() != null) {
            RongIM.getInstance().startConversation(context,
                    Conversation.ConversationType.valueOf(message.getConversationType().toUpperCase(Locale.US)),
                    message.getTargetId(), null);
        }
    }

    public abstract boolean onNotificationMessageArrived(Context context, PushNotificationMessage message);

    public abstract boolean onNotificationMessageClicked(Context context, PushNotificationMessage message);
}
