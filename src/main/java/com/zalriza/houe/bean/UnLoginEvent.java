package com.zalriza.houe.bean;

/**
 * 获取数据失败 或者其它情况提示, 用户没有登录，请登录 的提示消息
 */

public class UnLoginEvent {
}
