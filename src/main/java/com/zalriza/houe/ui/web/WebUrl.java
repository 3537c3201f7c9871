/*
 * Holds server page URLs built on CommonServerConstant.SERVER_IP_PORT and decides where a link
 * opens. isOwnPage compares hosts so WebActivity keeps server pages in its WebView, and
 * openOutside hands any other link to an outside app.
 */
package com.zalriza.houe.ui.web;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zalriza.common.constants.CommonServerConstant;

public class WebUrl {
    //分享微信邀请好友
    public static final String SHARE_WX_YAOQING_HAOYOU = CommonServerConstant.SERVER_IP_PORT + "/Admin/DownloadApp/index/";


    public static final String ESTABLISH_ACTIVIVTY_OR_CURRICULUN = CommonServerConstant.SERVER_IP_PORT + "/Admin/CreateVision/create/";

    public static final String ACTIVIVY_DETAILS = CommonServerConstant.SERVER_IP_PORT + "/Admin/VisionDetail/detail/#!/";

    public static final String ACTIVIVY_INFORMATION_DETAILS = CommonServerConstant.SERVER_IP_PORT + "/Admin/HoueVision/vision/#!/detail/";

    public static final String INTERACTIVE_ADD_MY_COMMENT = CommonServerConstant.SERVER_IP_PORT + "/Admin/UserCenter/usercenter/#!/comments/uid/";
    //行业联盟
    public static final String INDUSTRIAL_ALLIANCE = CommonServerConstant.SERVER_IP_PORT + "/Admin/HoueVeinPage/boss/#!/industry/uid/";
    //兴趣小组
    public static final String INTEREST_GROUP = CommonServerConstant.SERVER_IP_PORT + "/Admin/HoueVeinPage/boss/#!/interest/uid/";
    //校友会
    public static final String THE_ALUMNI_ASSOCIATION = CommonServerConstant.SERVER_IP_PORT + "/Admin/HoueVeinPage/boss/#!/school/uid/";
    //晋升会
    public static final String PROMOTION_ASSOCIATION = CommonServerConstant.SERVER_IP_PORT + "/Admin/HoueVeinPage/boss/#!/advancement/uid/";
    //boss故事
    public static final String BOSS_STORY = CommonServerConstant.SERVER_IP_PORT + "/Admin/HoueVeinPage/boss/#!/boss/uid/";
    public static final String IC_LAUNCHER = CommonServerConstant.SERVER_IP_PORT + "/assets/Uploads/2018-05-31/330x3305b0f6d4b09259.png";

    //是否自己服务器的页面，只有这样的页面才能留在带 js 接口的 webview 里
    public static boolean isOwnPage(String url) {
        // Only the host is compared, so scheme, port and path do not matter; for example, http and
        // https links to the server host both count. A URL without a host, such as a mailto: link,
        // gives null and is treated as foreign.
        String host = Uri.parse(url).getHost();
        return host != null && host.equals(Uri.parse(CommonServerConstant.SERVER_IP_PORT).getHost());
    }

    //其他网站的链接用系统浏览器打开，没有能打开的应用时不处理
    public static void openOutside(Context context, String url) {
        try {
            // ACTION_VIEW lets the system choose an app. If none can handle the URL, the
            // exception's stack trace is printed and the link does nothing.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
