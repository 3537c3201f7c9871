/*
 * Sends account requests to the server: fetching a user's full info, requesting login and
 * registration verification codes, logging in, registering, fetching live-room push connection
 * info and recording a device's push binding. Each method builds a string parameter map and posts
 * it with RxBaseApi to a ServerConstant endpoint, passing non-empty reply text to an
 * OngetDataListener. Most methods take a Context from the caller. getLiveJPushInfo and
 * recordJpushAlias instead use the application object from EApplication, so they need none.
 * getUserAllInfo alone posts to the bare base address; the rest add SERVER_PATH.
 */
package com.zalriza.houe.content;

import android.content.Context;
import android.text.TextUtils;

import com.zalriza.common.constants.CommonServerConstant;
import com.zalriza.common.data.net.retrofit.service.RxBaseApi;
import com.zalriza.common.data.net.retrofit.subscriber.HttpResultSubscriber;
import com.zalriza.houe.EApplication;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.utils.AccountUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户登录注册相关接口
 */
public class LoginConn {
    /**
     * Posts the current user id with the caller's fid to the bare base address, the only request
     * in this class without SERVER_PATH.
     */
    public static void getUserAllInfo(Context mContext, String fid, final OngetDataListener onListener) {
        String uid = AccountUtil.getUserId(mContext);
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        // fid is put unchecked; a null fid is stored as a null map value.
        map.put("fid", fid);

        RxBaseApi.getDefault(mContext, CommonServerConstant.SERVER_IP_PORT, null)
                .executePost(mContext,
                        new HttpResultSubscriber<String>() {
                            @Override
                            public void onSuccess(String resultData) {
                                // Null or empty replies are dropped, so in that case neither
                                // onData nor onFail is called.
                                if (!TextUtils.isEmpty(resultData)) {
                                    if (onListener != null) {
                                        onListener.onData(resultData);
                                    }
                                }
                            }

                            // This call reports failure, passing the error text to onFail.
                            @Override
                            public void onFailure(String errMessage) {
                                if (onListener != null) {
                                    onListener.onFail(errMessage);
                                }
                            }

                            @Override
                            public void onCookieInvalid(String errMessage) {

                            }
                        }, String.class, ServerConstant.GET_USER_ALL_INFO, map);
    }


    /**
     * 登录获取验证码
     *
     * @param mContext
     * @param mobile
     * @param onListener
     */
    public static void getLoginValidateCode(Context mContext, String mobile, final OngetDataListener onListener) {
        Map<String, String> map = new HashMap<>();
        // Only the mobile number is sent, with no user id, and it is not checked for format or
        // emptiness here.
        map.put("mobile", mobile);
        RxBaseApi.getDefault(mContext, CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH, null)
                .executePost(mContext,
                        new HttpResultSubscriber<String>() {
                            @Override
                            public void onSuccess(String resultData) {
                                // An empty reply calls neither onData nor onFail, so the caller
                                // cannot tell it apart from a request still in flight.
                                if (!TextUtils.isEmpty(resultData)) {
                                    if (onListener != null) {
                                        onListener.onData(resultData);
                                    }
                                }
                            }

                            // Errors are passed to onFail when the request fails.
                            @Override
                            public void onFailure(String errMessage) {
                                if (onListener != null) {
                                    onListener.onFail(errMessage);
                                }
                            }

                            @Override
                            public void onCookieInvalid(String errMessage) {

                            }
                        }, String.class, ServerConstant.GET_HOUEAPP_SMS, map);
    }

    /**
     * 注册获取验证码
     *
     * @param mContext
     * @param mobile
     * @param onListener
     */
    public static void getRegisterValidateCode(Context mContext, String mobile, String type, final OngetDataListener onListener) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        // The registration request differs from the login one only by this extra type value and by
        // its endpoint.
        map.put("type", type);
        RxBaseApi.getDefault(mContext, CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH, null)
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
                        }, String.class, ServerConstant.HOULOGIN_SENDSMS, map);
    }

    /**
     * 点击登录
     *
     * @param mContext
     * @param loginType
     * @param account
     * @param password
     * @param code
     * @param onListener
     */
    public static void postLogin(Context mContext, int loginType, String account, String password, String code, final OngetDataListener onListener) {
        Map<String, String> map = new HashMap<>();
        // The int login type becomes its decimal string, e.g. 2 becomes "2", since every map value
        // is a String.
        map.put("type", loginType + "");
        map.put("account", account);
        // All four keys are put on every call, whichever login type is chosen; null values are
        // stored as null in the map.
        map.put("password", password);
        map.put("code", code);
        // Posts to the base address plus SERVER_PATH under GET_HOUEAPP_LOGIN; the reply text is
        // not parsed here and goes to onData as is.
        RxBaseApi.getDefault(mContext, CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH, null)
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
                        }, String.class, ServerConstant.GET_HOUEAPP_LOGIN, map);
    }

    /**
     * 获取直播间极光连接信息
     *
     * @param number 直播id
     */
    public static void getLiveJPushInfo(String number, final OngetDataListener onListener) {
        Map<String, String> map = new HashMap<>();
        map.put("live_id", number);
        // There is no Context parameter, so the user id, getDefault and executePost all use the
        // EApplication object where other methods use the caller's Context.
        map.put("uid", AccountUtil.getUserId(EApplication.getApplication()));
        RxBaseApi.getDefault(EApplication.getApplication(), CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH, null)
                .executePost(EApplication.getApplication(),
                        new HttpResultSubscriber<String>() {
                            @Override
                            public void onSuccess(String resultData) {
                                if (!TextUtils.isEmpty(resultData)) {
                                    if (onListener != null) {
                                        onListener.onData(resultData);
                                    }
                                }
                            }

                            // Failures are dropped: this method never calls onFail, so callers get
                            // no reply on error.
                            @Override
                            public void onFailure(String errMessage) {

                            }

                            @Override
                            public void onCookieInvalid(String errMessage) {

                            }
                        }, String.class, ServerConstant.GET_LIVE_JPUSHINFO, map);
    }

    /**
     * 记录极光推送的绑定信息
     *
     * @param uid             用户id
     * @param jpush_alias     别名
     * @param registration_id 注册id
     * @param device_id       设备id
     */
    public static void recordJpushAlias(final String uid, final String jpush_alias, final String registration_id, final String device_id, String login_in, final OngetDataListener onListener) {
        // uid comes from the caller, not from AccountUtil, so the binding is recorded for whatever
        // id is passed.
        Map<String, String> map = new HashMap<>();
        map.put("jpush_alias", jpush_alias);
        map.put("registration_id", registration_id);
        map.put("device_id", device_id);
        map.put("login_in", login_in);
        map.put("uid", uid);
        // Posts through the application object like getLiveJPushInfo, so it runs without any
        // Context passed in.
        RxBaseApi.getDefault(EApplication.getApplication(), CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH, null)
                .executePost(EApplication.getApplication(),
                        new HttpResultSubscriber<String>() {
                            @Override
                            public void onSuccess(String resultData) {
                                if (!TextUtils.isEmpty(resultData)) {
                                    if (onListener != null) {
                                        onListener.onData(resultData);
                                    }
                                }
                            }

                            // As in getLiveJPushInfo, a failed request never reaches onFail.
                            @Override
                            public void onFailure(String errMessage) {
                            }

                            @Override
                            public void onCookieInvalid(String errMessage) {
                            }
                        }, String.class, ServerConstant.RECORDJPUSHALIAS, map);
    }

    /**
     * 注册
     *
     * @param mContext
     * @param mobile
     * @param code
     * @param password
     * @param repassword
     * @param onListener
     */
    public static void postRegister(final Context mContext, String mobile, String code, String password, String repassword, final OngetDataListener onListener) {
        Map<String, String> map = new HashMap<>();
        // The registration map holds exactly the four keys mobile, code, password and repassword,
        // with no user id.
        map.put("mobile", mobile);
        map.put("code", code);
        map.put("password", password);
        // password and repassword are both sent as typed; this method does not compare them.
        map.put("repassword", repassword);
        RxBaseApi.getDefault(mContext, CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH, null)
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
                                // Registration failures go to onFail with the request layer's
                                // message.
                                if (onListener != null) {
                                    onListener.onFail(errMessage);
                                }
                            }

                            @Override
                            public void onCookieInvalid(String errMessage) {

                            }
                        }, String.class, ServerConstant.HOULOGIN_REGISTER, map);
    }

    /**
     * This interface is shared by every LoginConn call, but not every call reports failures through onFail.
     */
    public interface OngetDataListener {
        /**
         * Called only with a non-empty reply.
         */
        void onData(String resultData);

        /**
         * Receives the errMessage text passed to onFailure, on the calls that forward it.
         */
        void onFail(String reslutData);
    }
}
