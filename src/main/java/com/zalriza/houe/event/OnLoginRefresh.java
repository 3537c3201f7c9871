/*
 * Event class with no fields; posting an instance is the whole signal.
 */
package com.zalriza.houe.event;

public class OnLoginRefresh {

    //通知登录成功刷新
    public OnLoginRefresh() {
    }
}
