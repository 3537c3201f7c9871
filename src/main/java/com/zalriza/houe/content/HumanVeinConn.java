/*
 * Fetches two lists from the server, and neither request sends any parameters. Each method posts a
 * null map through RxBaseApi under a ServerConstant endpoint and passes non-empty reply text to an
 * OnResponseDataLinstenr. Failures and invalid cookies give no callback.
 */
package com.zalriza.houe.content;

import android.content.Context;
import android.text.TextUtils;

import com.zalriza.common.constants.CommonServerConstant;
import com.zalriza.common.data.net.retrofit.service.RxBaseApi;
import com.zalriza.common.data.net.retrofit.subscriber.HttpResultSubscriber;
import com.zalriza.houe.constants.ServerConstant;

/**
 * 人脉相关接口
 */
public class HumanVeinConn {

    /**
     * 风云际会
     *
     * @param mContext
     */
    public static void fengYunJiHui(Context mContext, final OnResponseDataLinstenr dataLinstenr) {
        // Posts to the base address plus SERVER_PATH; with a null map, the server receives no user
        // id from this call.
        RxBaseApi.getDefault(mContext, CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH, null)
                .executePost(mContext,
                        new HttpResultSubscriber<String>() {
                            @Override
                            public void onSuccess(String resultData) {
                                // Null and empty replies are dropped, and a null listener is
                                // allowed.
                                if (!TextUtils.isEmpty(resultData)) {
                                    if (dataLinstenr != null) {
                                        dataLinstenr.onBackData(resultData);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(String errMessage) {

                            }

                            @Override
                            public void onCookieInvalid(String errMessage) {

                            }
                        }, String.class, ServerConstant.FENGYUN_JIHUI, null);
    }

    /**
     * 获取申请列表
     *
     * @param mContext
     * @param dataLinstenr
     */
    public static void getAppList(Context mContext, final OnResponseDataLinstenr dataLinstenr) {
        // This one posts to the base address alone, without SERVER_PATH, unlike fengYunJiHui.
        RxBaseApi.getDefault(mContext, CommonServerConstant.SERVER_IP_PORT, null)
                .executePost(mContext,
                        new HttpResultSubscriber<String>() {
                            @Override
                            public void onSuccess(String resultData) {
                                if (!TextUtils.isEmpty(resultData)) {
                                    if (dataLinstenr != null) {
                                        dataLinstenr.onBackData(resultData);
                                    }
                                }
                            }

                            // A failed request leaves the listener uncalled;
                            // OnResponseDataLinstenr has no failure method.
                            @Override
                            public void onFailure(String errMessage) {
                            }

                            @Override
                            public void onCookieInvalid(String errMessage) {

                            }
                        }, String.class, ServerConstant.GET_APPLY_LIST, null);
    }
}
