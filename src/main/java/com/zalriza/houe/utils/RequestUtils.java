/*
 * Holds one shared int action code, COMMENT_ACTION, for comment like events.
 */
package com.zalriza.houe.utils;

public class RequestUtils {

    public static final int COMMENT_ACTION = 20001;  //评论事件点赞
}
