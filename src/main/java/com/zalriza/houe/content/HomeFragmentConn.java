/*
 * Requests home-screen data from the server: an index list for the current user, a request with no
 * parameters, a paged list that can be limited to the current user, and a paged list for a given
 * user. Each method fills a string parameter map, posts it with RxBaseApi under a ServerConstant
 * endpoint, and forwards only non-empty reply text to the caller's listener. getHoueIndex is the
 * only method here that reports failures, through OnResponseDataWithFailLinstener. The others use
 * OnResponseDataLinstenr and give no callback when a request fails or the cookie is invalid.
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
 * 首页相关接口
 */
public class HomeFragmentConn {

    /**
     * 获取首页轮播图片数据
     *
     * @param mContext
     * @param onListener
     */
    public static void getHoueIndex(final Context mContext, final OnResponseDataWithFailLinstener onListener) {
        String uid = AccountUtil.getUserId(mContext);
        Map<String, String> map = new HashMap<>();
        // getHoueIndex always sends the current user id, taken from AccountUtil.
        map.put("uid", uid);

        // Unlike the other methods here, this posts to the base address alone, without
        // SERVER_PATH.
        RxBaseApi.getDefault(mContext, CommonServerConstant.SERVER_IP_PORT, null)
                .executePost(mContext, new HttpResultSubscriber<String>() {

                    @Override
                    public void onSuccess(String resultData) {
                        // An empty reply produces neither onBackData nor onFail, so the caller
                        // hears nothing in that case.
                        if (!TextUtils.isEmpty(resultData)) {
                            if (onListener != null) {
                                onListener.onBackData(resultData);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errMessage) {
                        // errMessage from the request layer is passed to onFail unchanged.
                        if (onListener != null) {
                            onListener.onFail(errMessage);
                        }
                    }

                    @Override
                    public void onCookieInvalid(String errMessage) {
                    }
                }, String.class, ServerConstant.CAROUSE_IMAGE_LIST, map);
    }

    /**
     * 获取中间的商家信息
     *
     * @param mContext
     */
    public static void getShangJiPhone(Context mContext, final OnResponseDataLinstenr onListener) {
        // No parameters are sent: executePost gets a null map, so no user id is attached either.
        RxBaseApi.getDefault(mContext, CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH, null)
                .executePost(mContext, new HttpResultSubscriber<String>() {

                    @Override
                    public void onSuccess(String resultData) {
                        // The reply is passed as raw text; decoding it is left to the listener.
                        if (!TextUtils.isEmpty(resultData)) {
                            if (onListener != null) {
                                onListener.onBackData(resultData);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errMessage) {
                    }

                    @Override
                    public void onCookieInvalid(String errMessage) {
                    }
                }, String.class, ServerConstant.GET_CAROUSEL_BUSUNESS_NEW, null);
    }

    /**
     * 拉取课程信息，isMine 时只取当前用户的
     *
     * @param mContext
     * @param page
     * @param type
     */
    public static void getKeChengAndHuoDong(Context mContext, String page, String type, boolean isMine, final
    OnResponseDataLinstenr onListener) {
        Map<String, String> map = new HashMap<>();
        // page is sent as "p" and type is the list kind. Both are passed through unchecked.
        map.put("p", page);
        map.put("type", type);
        // isMine also switches the endpoint below: true posts p, type and uid to
        // GET_MY_VISIONLIST, while false posts only p and type to GET_VISIONLIST.
        if (isMine) {
            map.put("uid", AccountUtil.getUserId(mContext));
        }
        RxBaseApi.getDefault(mContext, CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH, null)
                .executePost(mContext, new HttpResultSubscriber<String>() {

                    @Override
                    public void onSuccess(String resultData) {
                        if (!TextUtils.isEmpty(resultData)) {
                            if (onListener != null) {
                                onListener.onBackData(resultData);
                            }
                        }
                    }

                    // A failed page load gives no callback, so a paging caller cannot tell a
                    // failure from a reply that has not arrived yet.
                    @Override
                    public void onFailure(String errMessage) {
                    }

                    @Override
                    public void onCookieInvalid(String errMessage) {
                    }
                }, String.class, isMine ? ServerConstant.GET_MY_VISIONLIST : ServerConstant.GET_VISIONLIST, map);
    }

    /**
     * 获取全部列表
     *
     * @param mContext
     * @param page
     * @param onListener
     */
    public static void getAllList(Context mContext, String page, String uid, final OnResponseDataLinstenr onListener) {
        Map<String, String> map = new HashMap<>();
        // The page goes under "page" here, not "p" as in getKeChengAndHuoDong, and uid is taken
        // from the caller, not from AccountUtil.
        map.put("page", page);
        map.put("uid", uid);
        RxBaseApi.getDefault(mContext, CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH, null)
                .executePost(mContext, new HttpResultSubscriber<String>() {

                    @Override
                    public void onSuccess(String resultData) {
                        if (!TextUtils.isEmpty(resultData)) {
                            if (onListener != null) {
                                onListener.onBackData(resultData);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errMessage) {
                    }

                    @Override
                    public void onCookieInvalid(String errMessage) {
                    }
                }, String.class, ServerConstant.GET_ALL_LIST, map);
    }

}
