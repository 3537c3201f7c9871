/*
 * Sends a follow-or-unfollow request for the signed-in user and hands the raw response string back
 * to the caller. The static method puts uid and fid in a map and posts it to the server base
 * address plus path under the USER_FOLLOW action. A non-empty reply is forwarded to the listener.
 * Failures and invalid-cookie replies produce no callback.
 */
package com.zalriza.houe.content;

import android.content.Context;
import android.text.TextUtils;

import com.zalriza.common.constants.CommonServerConstant;
import com.zalriza.common.data.net.retrofit.service.RxBaseApi;
import com.zalriza.common.data.net.retrofit.subscriber.HttpResultSubscriber;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.utils.AccountUtil;

import java.util.HashMap;
import java.util.Map;

public class AddFollowConn {
    /**
     * Receives the raw response text. It is called only when the reply is non-empty.
     */
    public interface OnAddFollowLintener {
        void pageLintener(String data);
    }

    /**
     * No flag choosing follow or cancel is sent; the request carries only uid and fid.
     */
    public static void mAddFollowOrCancel(final Context context, String fid,final OnAddFollowLintener addFollowListener) {
        // uid is read from AccountUtil for this context, so the request always speaks for the
        // signed-in account.
        String userId = AccountUtil.getUserId(context);
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("uid", userId);
        hashMap.put("fid", fid);
        RxBaseApi.getDefault(context, CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH, null)
                .executePost(context, new HttpResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String resultData) {
                        if (!TextUtils.isEmpty(resultData) && addFollowListener != null) {
                            //添加关注或者取消关注的接口的数据
                            addFollowListener.pageLintener(resultData);
                        }

                    }

                    @Override
                    public void onFailure(String errMessage) {

                    }

                    @Override
                    public void onCookieInvalid(String errMessage) {

                    }
                }, String.class, ServerConstant.USER_FOLLOW, hashMap);


    }
}
