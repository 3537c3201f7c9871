/*
 * Fetches two kinds of data from the server: the index type list and a filtered, paged list of
 * entries. Both methods post through RxBaseApi and hand a non-empty reply string to the caller's
 * listener. Only getShangJiList reports failures, through onFail. If getIndexType's request fails,
 * its caller gets no callback.
 */
package com.zalriza.houe.content;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zalriza.common.constants.CommonServerConstant;
import com.zalriza.common.data.net.retrofit.service.RxBaseApi;
import com.zalriza.common.data.net.retrofit.subscriber.HttpResultSubscriber;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.utils.AccountUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ShangJiConn {


    public static void getIndexType(Context mContext, final OnResponseDataLinstenr onListener) {

        // No parameters are sent, since the map argument is null, and the base URL includes
        // SERVER_PATH.
        RxBaseApi.getDefault(mContext, CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH, null).executePost(mContext, new HttpResultSubscriber<String>() {
            @Override
            public void onSuccess(String resultData) {
                if (!TextUtils.isEmpty(resultData) && onListener != null) {
                    onListener.onBackData(resultData);
                }
            }


            @Override
            public void onCookieInvalid(String errMessage) {

            }

            @Override
            public void onFailure(String errMessage) {
            }

        }, String.class, ServerConstant.GET_INDEXTYPE, null);

    }




    public static void getShangJiList(Context mContext, String regionId,String parent,String child, String page, String data, final OnResponseDataWithFailLinstener onListener) {

        String userId = AccountUtil.getUserId(mContext);

        // The user id plus the five caller strings are sent as they are; the key business_Children
        // keeps its mixed case.
        Map<String, String> params = new HashMap<>();

        params.put("uid", userId);
        params.put("region_id", regionId);
        params.put("business_parent", parent);
        params.put("business_Children", child);
        params.put("page", page);
        params.put("user_data", data);



        // Wraps the map in a JSONObject to log all parameters as JSON under the tag JSON before
        // the request goes out.
        Log.i("JSON", "获取商机列表:"+ new JSONObject(params).toString());

        // The base URL here is SERVER_IP_PORT alone, unlike getIndexType.
        RxBaseApi.getDefault(mContext, CommonServerConstant.SERVER_IP_PORT, null).executePost(mContext, new HttpResultSubscriber<String>() {
            @Override
            public void onSuccess(String resultData) {
                if (!TextUtils.isEmpty(resultData) && onListener != null) {
                    onListener.onBackData(resultData);
                }
            }

            @Override
            public void onFailure(String errMessage) {
                // Failure is forwarded with its message whenever a listener exists, while success
                // also needs a non-empty reply.
                if ( onListener != null) {
                    onListener.onFail(errMessage);
                }
            }

            @Override
            public void onCookieInvalid(String errMessage) {

            }
        }, String.class, ServerConstant.GET_SHANGJI, params);

    }




}
