/*
 * Loads the user's permission data from the server and stores it through AccountUtil.
 * getJurisdictionConn posts no parameters to the bare base address. From a non-empty reply, it
 * converts the "data" object with Gson into a map and passes that to AccountUtil.setIdentityMap.
 * haspMap holds Vip objects keyed by JSON member name.
 */
package com.zalriza.houe.content;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.zalriza.common.constants.CommonServerConstant;
import com.zalriza.common.data.net.retrofit.service.RxBaseApi;
import com.zalriza.common.data.net.retrofit.subscriber.HttpResultSubscriber;
import com.zalriza.houe.bean.jurisdiction.Vip;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.utils.AccountUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 权限相关接口
 */
public class JurisdictionConn {

    private static Map<String, Vip> haspMap = new HashMap<>();

    /**
     * 获取权限
     */
    public static void getJurisdictionConn(Context mContext) {
        RxBaseApi.getDefault(mContext, CommonServerConstant.SERVER_IP_PORT, null)
                .executePost(mContext,
                        new HttpResultSubscriber<String>() {
                            @Override
                            public void onSuccess(String resultData) {
                                // Cleared before the body is checked, so even an empty reply
                                // empties the map.
                                haspMap.clear();
                                Log.i("获取权限", "获取权限:" + resultData);
                                if (!TextUtils.isEmpty(resultData)) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(resultData);
                                        // If "data" is missing or not an object, the JSONException
                                        // is caught below and setIdentityMap is not called.
                                        jsonObject = jsonObject.getJSONObject("data");
                                        // Gson fills a raw Map, so a number value arrives as a
                                        // Double, e.g. 1 as 1.0, despite the String type.
                                        Map<String, String> map = new Gson().fromJson(jsonObject.toString(), Map.class);
                                        AccountUtil.setIdentityMap(mContext, map);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(String errMessage) {

                            }

                            @Override
                            public void onCookieInvalid(String errMessage) {

                            }
                        }, String.class, ServerConstant.GET_ROLEINFO, null);
    }

    /**
     * For example, name "vip" stores {"vip":{...}} as one Vip at key "vip"; a repeated name
     * replaces it, and a missing key throws JSONException.
     */
    public static void jiexiJsonObject(JSONObject jsobject, String name) throws JSONException {
        Gson mGson = new Gson();
        JSONObject activity_detail = jsobject.getJSONObject(name);
        Vip ac = mGson.fromJson(activity_detail.toString(), Vip.class);
        haspMap.put(name, ac);
    }
}
