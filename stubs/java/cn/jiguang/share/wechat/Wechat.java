package cn.jiguang.share.wechat;

/**
 * Stand-in for the share SDK's chat-friend platform (cn.jiguang.share.wechat, not served): its name.
 */
public class Wechat {
    public static final String Name = "Wechat";
}
