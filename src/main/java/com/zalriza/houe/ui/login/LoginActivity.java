/*
 * WebPageActivity that picks its title and page URL from one int extra and gives the page a
 * LoginJs bridge.
 */
package com.zalriza.houe.ui.login;

import android.content.Intent;

import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.ui.web.WebPageActivity;

/**
 * 登录相关的网页：extra "type" 为 1 时是忘记密码，为 2 时是如何成为会员。
 * 网页通过 LoginJs 登录或关闭本页。
 */
public class LoginActivity extends WebPageActivity {

    private static final int TYPE_FORGET_PASSWORD = 1;
    private static final int TYPE_UPGRADE_VIP = 2;

    private int mType;

    @Override
    protected void getIntentData(Intent intent) {
        // A missing extra defaults to the forget-password page.
        mType = intent.getIntExtra("type", TYPE_FORGET_PASSWORD);
    }

    @Override
    protected String getPageTitle() {
        // Any value other than 2, not only 1, falls through to the forget-password title and URL.
        return mType == TYPE_UPGRADE_VIP ? "成为会员" : "忘记密码";
    }

    @Override
    protected String getPageUrl() {
        return mType == TYPE_UPGRADE_VIP ? ServerConstant.UPGRADE_VIP_URL_PATH : ServerConstant.FORGET_PASSWORD_URL_PATH;
    }

    @Override
    protected Object getJsBridge() {
        return new LoginJs(this);
    }
}
