/*
 * Groups static values used by the app itself: one request code, two refresh-time floats and
 * several string keys.
 */
package com.zalriza.houe.constants;

/**
 * 相对于ServerConstant，Constant表示客户端，跟服务器无关
 */

public class Constant {

    /**
     * 用来判断用户再编辑自己简介页面，如果是直接点击返回键返回编辑页面，那么修改的数据还是要显示出来
     */
    public static final int EDIT_SHORT_INFORMATION_CODE = 22222;

    /**
     * Not final, unlike the int and float constants, so any code can reassign it for the whole
     * process.
     */
    public static String SHARE_BASE_PATH = "houe_share_base_path";

    /**
     * {@link PullToRefreshScrollView}数据刷新时间小  显示时最新时间
     */
    public static final float CACHE_TIME_FAST = 1f;

    /**
     * {@link PullToRefreshScrollView}数据刷新时间大  显示时最新时间
     */
    public static final float CACHE_TIME_SMOOTH = 5f;

    public static String PAGE = "isPage";

    /**
     * 商户号
     */
    public static String LL_OID_PARTNER = "YOUR_LL_OID_PARTNER";

}
