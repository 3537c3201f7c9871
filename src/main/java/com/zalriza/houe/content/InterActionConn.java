/*
 * Asks the server for the current user's unread count and passes the raw reply text to a listener.
 * The user id from AccountUtil is the only parameter, posted through RxBaseApi to the base address
 * plus SERVER_PATH.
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

/**
 * 互动相关
 */
public class InterActionConn {
    /**
     * 获取当前用户的未读数量
     *
     * @param mContext
     * @param dataLinstenr
     */
    public static void getNowUserNorReadCount(Context mContext, final OnResponseDataLinstenr dataLinstenr) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", AccountUtil.getUserId(mContext));
        RxBaseApi.getDefault(mContext, CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH, null)
                .executePost(mContext,
                        new HttpResultSubscriber<String>() {
                            @Override
                            public void onSuccess(String resultData) {
                                // Only a non-empty reply reaches the listener, which may be null.
                                if (!TextUtils.isEmpty(resultData)) {
                                    if (dataLinstenr != null) {
                                        dataLinstenr.onBackData(resultData);
                                    }
                                }
                            }

                            // A failed request or invalid cookie leaves the listener uncalled, so
                            // the caller receives no new count.
                            @Override
                            public void onFailure(String errMessage) {
                            }

                            @Override
                            public void onCookieInvalid(String errMessage) {

                            }
                        }, String.class, ServerConstant.GET_NEW_USER_NOR_READCOUNT, map);
    }
}
