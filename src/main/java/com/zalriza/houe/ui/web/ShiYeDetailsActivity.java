/*
 * Shows one web page for the CollectionInfo passed as the "info" extra. Its title becomes the page
 * title, and its id together with the current user id forms the url. Both fall back to empty text
 * when the extra is missing.
 */
package com.zalriza.houe.ui.web;

import android.content.Intent;

import com.zalriza.houe.bean.CollectionInfo;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.utils.AccountUtil;

/**
 * 实业（活动）详情（网页）：extra "info" 是收藏列表里的这一条
 */
public class ShiYeDetailsActivity extends WebPageActivity {

    private CollectionInfo mInfo;

    @Override
    protected void getIntentData(Intent intent) {
        mInfo = (CollectionInfo) intent.getSerializableExtra("info");
    }

    @Override
    protected String getPageTitle() {
        return mInfo == null ? "" : mInfo.getTitle();
    }

    @Override
    protected String getPageUrl() {
        // 组成：实业详情地址 + 自己的 uid + /id/ + 这一条的 id
        return ServerConstant.SHIYE_DETAILS + AccountUtil.getUserId(this) + "/id/" + (mInfo == null ? "" : mInfo.getId());
    }
}
