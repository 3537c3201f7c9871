/*
 * Fetches address data for a clicked title and returns the raw reply to the caller. getAddress
 * posts now_click and isRelease to the server base address under the GET_ADDRESS action, without
 * the extra path that the follow, friend and delete requests append. Any non-empty reply goes to
 * the listener.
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

public class AddressConn {
    public interface OngetAddressLinener {
        void onGetAddress(String data);
    }
    /**
     * titleId is sent under the key now_click, and no user id is included. The listener is never
     * reached on failure or an invalid cookie, so callers get no signal in those cases.
     */
    public static void getAddress(Context context,String titleId,String isRelease, final OngetAddressLinener ongetAddressLinener) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("now_click", titleId);
        hashMap.put("isRelease",isRelease);
        RxBaseApi.getDefault(context, CommonServerConstant.SERVER_IP_PORT, null)
                .executePost(context, new HttpResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String resultData) {
                        if (!TextUtils.isEmpty(resultData) && ongetAddressLinener != null) {
                            ongetAddressLinener.onGetAddress(resultData);
                        }
                    }

                    @Override
                    public void onFailure(String errMessage) {

                    }

                    @Override
                    public void onCookieInvalid(String errMessage) {

                    }
                }, String.class, ServerConstant.GET_ADDRESS, hashMap);
    }
}
