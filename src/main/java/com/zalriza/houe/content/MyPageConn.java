/*
 * Searches for companies by keyword for the current user and reports the outcome to a listener.
 * getCompanyDetail posts uid and keyword to the bare base address. A non-empty reply goes to
 * onData and a failure message to onFail, while an invalid cookie gives no callback.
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
 * 与外部交互接口
 */
public class MyPageConn {

    /**
     * 搜索企业
     *
     * @param mContext
     * @param keyword
     * @param onListener
     */
    public static void getCompanyDetail(Context mContext, String keyword, final OngetDataListener onListener) {
        String uid = AccountUtil.getUserId(mContext);
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        // keyword is sent as given, with no trim or empty check, so an empty keyword is still
        // posted.
        map.put("keyword", keyword);
        RxBaseApi.getDefault(mContext, CommonServerConstant.SERVER_IP_PORT, null)
                .executePost(mContext,
                        new HttpResultSubscriber<String>() {
                            @Override
                            public void onSuccess(String resultData) {
                                if (!TextUtils.isEmpty(resultData)) {
                                    if (onListener != null) {
                                        onListener.onData(resultData);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(String errMessage) {
                                if (onListener != null) {
                                    onListener.onFail(errMessage);
                                }
                            }

                            @Override
                            public void onCookieInvalid(String errMessage) {

                            }
                        }, String.class, ServerConstant.FIND_COMPANY, map);
    }


    /**
     * This interface has the same two methods as LoginConn.OngetDataListener but is a separate
     * type, so a listener written for one cannot be passed where the other is expected.
     */
    public interface OngetDataListener {
        void onData(String reslutData);

        void onFail(String reslutData);
    }

}
