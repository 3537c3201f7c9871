package io.rong.imlib;

import io.rong.imlib.model.Message;

/**
 * Stand-in for the IM SDK's send callbacks (io.rong.imlib, not served).
 */
public interface IRongCallback {

    interface ISendMessageCallback {
        /**
         * The message is stored in its conversation.
         */
        void onAttached(Message message);

        void onSuccess(Message message);

        void onError(Message message, RongIMClient.ErrorCode errorCode);
    }
}
