package com.zalriza.houe.bean;

/**
 * EventBus 事件：是否有未读消息
 */
public class HasMessageShowView {
    private boolean hasMessage;

    public HasMessageShowView setHasMessage(boolean hasMessage) {
        this.hasMessage = hasMessage;
        return this;
    }
}
