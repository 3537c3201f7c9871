package com.zalriza.houe.bean;

/**
 * EventBus 事件：收到新消息
 */
public class OnReceiveXZSMsg {
}
