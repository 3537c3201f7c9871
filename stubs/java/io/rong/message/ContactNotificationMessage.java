package io.rong.message;

import io.rong.imlib.model.MessageContent;

/**
 * Stand-in for the IM SDK's contact notification (io.rong.message, not served): a friend request
 * or its answer, delivered in the system conversation. The operation names what happened
 * (a request, "AcceptResponse", "RejectResponse").
 */
public class ContactNotificationMessage extends MessageContent {
    private String mOperation;
    private final String mMessage;

    private ContactNotificationMessage(String operation, String message) {
        mOperation = operation;
        mMessage = message;
    }

    /**
     * The requester is the target of the system conversation the notification arrives in.
     */
    public static ContactNotificationMessage obtain(String operation, String message) {
        return new ContactNotificationMessage(operation, message);
    }

    public String getOperation() {
        return mOperation;
    }

    public void setOperation(String operation) {
        mOperation = operation;
    }

    @Override
    public String toString() {
        return mMessage;
    }
}
