package cn.jiguang.share.weibo;

/**
 * Stand-in for the share SDK's microblog platform (cn.jiguang.share.weibo, not served): its name.
 */
public class SinaWeibo {
    public static final String Name = "SinaWeibo";
}
