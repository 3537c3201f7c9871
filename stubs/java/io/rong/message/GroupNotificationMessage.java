package io.rong.message;

import io.rong.imlib.model.MessageContent;

/**
 * Stand-in for the IM SDK's group notification (io.rong.message, not served): what happened to a
 * group, delivered in the group's conversation. The operation names it (e.g. "Dismiss" when the
 * group is broken up).
 */
public class GroupNotificationMessage extends MessageContent {
    public static final String GROUP_OPERATION_DISMISS = "Dismiss";

    private final String mOperation;
    private final String mMessage;

    private GroupNotificationMessage(String operation, String message) {
        mOperation = operation;
        mMessage = message;
    }

    public static GroupNotificationMessage obtain(String operatorUserId, String operation, String data, String message) {
        return new GroupNotificationMessage(operation, message);
    }

    public String getOperation() {
        return mOperation;
    }

    @Override
    public String toString() {
        return mMessage;
    }
}
