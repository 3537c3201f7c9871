/*
 * Fetches data for one screen with a single POST that carries an empty parameter map, and reports
 * through the two-method listener declared here. A non-empty reply goes to onData and a failure
 * message goes to onFail.
 */
package com.zalriza.houe.content;

import android.content.Context;
import android.text.TextUtils;

import com.zalriza.common.constants.CommonServerConstant;
import com.zalriza.common.data.net.retrofit.service.RxBaseApi;
import com.zalriza.common.data.net.retrofit.subscriber.HttpResultSubscriber;
import com.zalriza.houe.constants.ServerConstant;

import java.util.HashMap;
import java.util.Map;

public class SplashConn {


    public static void getOneScreen(Context mContext, final OngetDataListener onListener) {

        // An empty map rather than null is sent, unlike ShangJiConn.getIndexType.
        Map<String, String> params = new HashMap<>();

        RxBaseApi.getDefault(mContext, CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH, null).executePost(mContext, new HttpResultSubscriber<String>() {
            @Override
            public void onSuccess(String resultData) {
                // An empty or null reply calls neither onData nor onFail, so the caller hears
                // nothing.
                if (!TextUtils.isEmpty(resultData) && onListener != null) {
                    onListener.onData(resultData);
                }
            }


            // An invalid cookie also reaches neither callback.
            @Override
            public void onCookieInvalid(String errMessage) {

            }

            @Override
            public void onFailure(String errMessage) {
                if (onListener != null) {
                    onListener.onFail(errMessage);
                }
            }


        }, String.class, ServerConstant.GET_ONE_SCREEN, params);


    }

    /**
     * This listener is separate from ReportDetailConn.OngetDataListener and adds onFail.
     * getOneScreen calls onData on success and onFail on failure.
     */
    public interface OngetDataListener {
        void onData(String data);
        /**
         * Receives the failure message from the subscriber, not reply data.
         */
        void onFail(String data);
    }


}
