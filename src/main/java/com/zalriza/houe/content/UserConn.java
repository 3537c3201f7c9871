/*
 * Static helpers that POST form parameters through RxBaseApi and handle the string reply in
 * anonymous HttpResultSubscriber callbacks. Each method fills an ArrayMap of parameters, picks a
 * base URL, and passes an endpoint path constant together with the map to executePost. In every
 * method, onFailure and onCookieInvalid only log, so a caller's listener hears nothing when a
 * request fails. getUesrInfo feeds the parsed user into RongIM's user cache. The other methods
 * hand results to listener interfaces supplied by the caller. Every method that takes a uid
 * returns without sending anything when the uid is null or empty.
 */
package com.zalriza.houe.content;

import android.content.Context;
import android.net.Uri;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.zalriza.common.constants.CommonServerConstant;
import com.zalriza.common.data.net.retrofit.service.RxBaseApi;
import com.zalriza.common.data.net.retrofit.subscriber.HttpResultSubscriber;
import com.zalriza.common.utils.GsonUtil;
import com.zalriza.common.utils.LogUtil;
import com.zalriza.houe.bean.UserInfo;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.utils.JsonUtils;
import com.zalriza.houe.utils.ToastUtil;

import io.rong.imkit.RongIM;

import java.util.Map;

import org.json.JSONObject;

/**
 * 获取用户数据的相关请求
 *
 */
public class UserConn {

    /**
     * 根据用户id获取用户头像昵称等信息
     *
     * @param mContext
     * @param uid
     */
    public static void getUesrInfo(Context mContext, final String uid) {
        // TextUtils.isEmpty treats null and "" alike, so either one skips the request silently.
        if (TextUtils.isEmpty(uid)) {
            return;
        }

        Map<String, String> map = new ArrayMap<>();
        map.put("uid", uid);

        // The base URL is SERVER_IP_PORT plus SERVER_PATH here. The two count methods below use
        // SERVER_IP_PORT alone.
        RxBaseApi.getDefault(mContext, CommonServerConstant
                        .SERVER_IP_PORT + CommonServerConstant.SERVER_PATH, null)
                .executePost(mContext, new HttpResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String resultData) {
                        Log.i("UserConn", "获取用户信息：" + resultData);
                        if (!TextUtils.isEmpty(resultData)) {
                            UserInfo userInfo = null;
                            // Gson errors are swallowed and userInfo stays null, so a malformed
                            // reply leaves the chat cache untouched.
                            try {
                                userInfo = GsonUtil.getInstance().fromJson(resultData, UserInfo.class);
                            } catch (Exception e) {

                            }
                            if (userInfo != null) {
                                String userPortrait = userInfo.getHeadimg();
                                // Replaces RongIM's cached entry for this uid with the returned
                                // nickname and the head-image URL, so chat views can show the
                                // latest profile.
                                RongIM.getInstance().refreshUserInfoCache(new io.rong.imlib.model.UserInfo(userInfo.getUid(), userInfo.getNickname(), Uri.parse(userPortrait)));
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errMessage) {
                        LogUtil.i("失败" + errMessage);
                    }

                    @Override
                    public void onCookieInvalid(String message) {
                        LogUtil.i("失败" + message);
                    }
                }, String.class, ServerConstant.GET_USER_INFO_PATH, map);
    }

    /**
     * Listener that receives response text on success only. Empty replies and failed requests
     * never call it.
     */
    public interface OnRequest{
        void onRequestSuccess(String resp);
    }

    /**
     * Sends the fixed parameter device=1 and forwards the raw reply body to onRequest without
     * parsing it. A null onRequest is allowed and just drops the result.
     */
    public static void getAppVersionInfo(Context mContext, final OnRequest onRequest){
        Map<String, String> map = new ArrayMap<>();
        map.put("device", "1");

        RxBaseApi.getDefault(mContext, CommonServerConstant
                        .SERVER_IP_PORT + CommonServerConstant.SERVER_PATH, null)
                .executePost(mContext, new HttpResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String resultData) {
                        if (!TextUtils.isEmpty(resultData)) {
                            if (onRequest != null){
                                onRequest.onRequestSuccess(resultData);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errMessage) {
                        LogUtil.i("失败" + errMessage);
                    }

                    @Override
                    public void onCookieInvalid(String message) {
                        LogUtil.i("失败" + message);
                    }
                }, String.class, ServerConstant.GET_VERSION, map);
    }

    /**
     * Deletes one image by uid and imgId. It reads "code" and "data" from the reply and shows a
     * toast in both the success and the rejected case.
     */
    public static void delUserImg(final Context mContext, String uid, String imgId, final OnRequest onRequest){
        if (TextUtils.isEmpty(uid)) {
            return;
        }

        Map<String, String> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("id", imgId);

        RxBaseApi.getDefault(mContext, CommonServerConstant
                        .SERVER_IP_PORT + CommonServerConstant.SERVER_PATH, null)
                .executePost(mContext, new HttpResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String resultData) {
                        Log.i("delUserImg", "删除用户图片：" + resultData);
                        if (!TextUtils.isEmpty(resultData)) {
                            try {
                                JSONObject json = new JSONObject(resultData);
                                int code = JsonUtils.getJsonInt(json, "code");
                                String data = JsonUtils.getJsonString(json, "data");
                                // Only code 1 counts as success. For example,
                                // {"code":1,"data":"ok"} calls onRequestSuccess("ok") before the
                                // success toast. {"code":0,"data":"x"} shows the failure toast
                                // with "x" appended and skips the listener.
                                if (code == 1){
                                    if (onRequest != null){
                                        onRequest.onRequestSuccess(data);
                                    }
                                    ToastUtil.showToast(mContext, "删除图片成功", Toast.LENGTH_LONG);
                                }else{
                                    ToastUtil.showToast(mContext, "删除图片失败"+data, Toast.LENGTH_LONG);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onFailure(String errMessage) {
                        LogUtil.i("失败" + errMessage);
                    }

                    @Override
                    public void onCookieInvalid(String message) {
                        LogUtil.i("失败" + message);
                    }
                }, String.class, ServerConstant.DEL_USER_IMG, map);
    }

    /**
     * Listener shared by getMyFanceCount and getMyFollowCount. It receives the reply's "result"
     * field as a string.
     */
    public interface OnGetFanceCount{
        void getFanceCountSuccess(String data);
    }

    /**
     * Posts the uid and passes the reply's "result" field to the listener.
     */
    public static void getMyFanceCount(Context mContext, String uid, final OnGetFanceCount onGetFanceCount){
        if (TextUtils.isEmpty(uid)) {
            return;
        }

        Map<String, String> map = new ArrayMap<>();
        map.put("uid", uid);

        RxBaseApi.getDefault(mContext, CommonServerConstant
                        .SERVER_IP_PORT, null)
                .executePost(mContext, new HttpResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String resultData) {
                        Log.i("getMyFanceCount", "获取用户信息：" + resultData);
                        if (!TextUtils.isEmpty(resultData)) {
                            // result starts as null, so if JSON parsing fails the listener is
                            // still called, but with null.
                            String result = null;
                            try {
                                JSONObject json = new JSONObject(resultData);
                                result = JsonUtils.getJsonString(json, "result");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (onGetFanceCount != null){
                                onGetFanceCount.getFanceCountSuccess(result);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errMessage) {
                        LogUtil.i("失败" + errMessage);
                    }

                    @Override
                    public void onCookieInvalid(String message) {
                        LogUtil.i("失败" + message);
                    }
                }, String.class, ServerConstant.GET_MY_FANCE_COUNT, map);
    }

    /**
     * Works like getMyFanceCount, with the same base URL, parameter and listener type, but a
     * different endpoint path. A listener shared by both calls cannot tell the two results apart.
     */
    public static void getMyFollowCount(Context mContext, final String uid, final OnGetFanceCount onGetFanceCount){
        if (TextUtils.isEmpty(uid)) {
            return;
        }

        Map<String, String> map = new ArrayMap<>();
        map.put("uid", uid);

        RxBaseApi.getDefault(mContext, CommonServerConstant
                        .SERVER_IP_PORT, null)
                .executePost(mContext, new HttpResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String resultData) {
                        Log.i("getMyFollowCount", "获取用户信息：" + resultData);
                        if (!TextUtils.isEmpty(resultData)) {
                            String result = null;
                            try {
                                JSONObject json = new JSONObject(resultData);
                                result = JsonUtils.getJsonString(json, "result");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (onGetFanceCount != null){
                                onGetFanceCount.getFanceCountSuccess(result);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errMessage) {
                        LogUtil.i("失败" + errMessage);
                    }

                    @Override
                    public void onCookieInvalid(String message) {
                        LogUtil.i("失败" + message);
                    }
                }, String.class, ServerConstant.GET_MY_FOLLOW_COUNT, map);
    }
}
