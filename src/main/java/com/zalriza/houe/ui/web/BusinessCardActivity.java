/*
 * Web page activity that shows a business card. It reads the card owner's id from the "fid" extra
 * and builds the page URL from it and the current user's id, shown under a fixed title.
 */
package com.zalriza.houe.ui.web;

import android.content.Intent;

import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.utils.AccountUtil;

/**
 * 个人名片（网页）：extra "fid" 是名片主人的 uid
 */
public class BusinessCardActivity extends WebPageActivity {

    public static final String Tag = "BusinessCardActivity";

    private String mFid;

    @Override
    protected void getIntentData(Intent intent) {
        mFid = intent.getStringExtra("fid");
    }

    @Override
    protected String getPageTitle() {
        return "名片";
    }

    @Override
    protected String getPageUrl() {
        // 组成：名片地址 + 名片主人 uid + /fid/ + 自己的 uid
        return ServerConstant.BUSINESS_CARD_PATH + mFid + "/fid/" + AccountUtil.getUserId(this);
    }
}
