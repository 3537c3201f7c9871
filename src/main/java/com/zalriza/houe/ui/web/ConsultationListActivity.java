/*
 * Web page activity for the industry headlines list. It takes no intent extras and loads the
 * information path followed by the current user's id.
 */
package com.zalriza.houe.ui.web;

import android.content.Intent;

import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.utils.AccountUtil;

/**
 * 行业头条（资讯列表网页）
 */
public class ConsultationListActivity extends WebPageActivity {

    @Override
    protected void getIntentData(Intent intent) {
    }

    @Override
    protected String getPageTitle() {
        return "行业头条";
    }

    @Override
    protected String getPageUrl() {
        // 组成：资讯地址 + 自己的 uid
        return ServerConstant.INFORMATION_PATH + AccountUtil.getUserId(this);
    }
}
