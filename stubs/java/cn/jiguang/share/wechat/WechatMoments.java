package cn.jiguang.share.wechat;

/**
 * Stand-in for the share SDK's friends-feed platform (cn.jiguang.share.wechat, not served): its name.
 */
public class WechatMoments {
    public static final String Name = "WechatMoments";
}
