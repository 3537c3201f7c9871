/*
 * Wraps five server calls about orders and course purchases: listing orders, fetching one order,
 * creating an order, checking whether a course was bought, and getting signed data. Each static
 * method reads the user id from AccountUtil, builds a map of string parameters and posts it
 * through RxBaseApi to a ServerConstant endpoint. The reply string reaches the caller's
 * OnFisrtPageLintener only when it is non-empty and a listener was given. No state is shared
 * between calls, and failure or cookie-invalid results never reach the listener. createOrder and
 * checkIfBuyThisCourse also show a loading dialog while their request runs.
 */
package com.zalriza.houe.content;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.zalriza.common.constants.CommonServerConstant;
import com.zalriza.common.data.net.retrofit.service.RxBaseApi;
import com.zalriza.common.data.net.retrofit.subscriber.HttpResultSubscriber;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.ui.home.dialog.WeiboDialogUtils;
import com.zalriza.houe.utils.AccountUtil;
import com.zalriza.houe.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class PayConn {
    /**
     * 查询订单列表
     * @param context
     * @param s
     * @param p
     * @param mOnFisrtPageLintener
     */
    public static void getMyOrders(final Context context, int s, String p, final OnFisrtPageLintener mOnFisrtPageLintener) {

        // The user id is read at call time and sent as it is, even when empty; of the methods
        // here, only getSign checks it first.
        String userId = AccountUtil.getUserId(context);


        Map<String, String> params = new HashMap<>();
        params.put("uid", userId);
        // The int status is sent as its decimal text, so s = 3 becomes "3"; the page is already a
        // string and is passed through unchanged.
        params.put("sta", s + "");
        params.put("page", p );


        // The base URL is SERVER_IP_PORT plus SERVER_PATH; the endpoint constant and the params
        // follow the subscriber as the last arguments.
        RxBaseApi.getDefault(context, CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH, null).executePost(context, new HttpResultSubscriber<String>() {
            @Override
            public void onSuccess(String resultData) {
                // An empty or null reply, or a null listener, produces no callback at all.
                if (!TextUtils.isEmpty(resultData) && mOnFisrtPageLintener != null) {
                    mOnFisrtPageLintener.onRequestSuccess(resultData);
                }
            }

            // Cookie-invalid and failure are both ignored here, so the listener only ever hears of
            // success.
            @Override
            public void onCookieInvalid(String errMessage) {

            }

            @Override
            public void onFailure(String errMessage) {
            }


        }, String.class, ServerConstant.FIND_MY_ORDERS, params);

    }


    /**
     * 获取我的订单详情
     * @param context
     * @param conId
     * @param mOnFisrtPageLintener
     */
    public static void getOrderInfo(final Context context, String conId, final OnFisrtPageLintener mOnFisrtPageLintener) {
        // Same request shape as getMyOrders, but the order is picked by conId instead of by status
        // and page.
        String userId = AccountUtil.getUserId(context);

        Map<String, String> params = new HashMap<>();
        params.put("uid", userId);
        params.put("conId", conId );

        RxBaseApi.getDefault(context, CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH, null).executePost(context, new HttpResultSubscriber<String>() {
            @Override
            public void onSuccess(String resultData) {
                if (!TextUtils.isEmpty(resultData) && mOnFisrtPageLintener != null) {
                    mOnFisrtPageLintener.onRequestSuccess(resultData);
                }
            }

            @Override
            public void onCookieInvalid(String errMessage) {

            }

            @Override
            public void onFailure(String errMessage) {
            }


        }, String.class, ServerConstant.FIND_ORDER, params);

    }


    /**
     * 生成订单
     * @param context
     * @param conId
     * @param mOnFisrtPageLintener
     */
    public static void createOrder(final Context context, String conId, final OnFisrtPageLintener mOnFisrtPageLintener) {

        // The dialog is created before the request is sent, and each of the three subscriber
        // callbacks closes it.
        final Dialog loadingDialog = WeiboDialogUtils.createLoadingDialog(context, "Loading...");

        String userId = AccountUtil.getUserId(context);

        Map<String, String> params = new HashMap<>();
        params.put("uid", userId);
        params.put("conId", conId );

        RxBaseApi.getDefault(context, CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH, null).executePost(context, new HttpResultSubscriber<String>() {
            @Override
            public void onSuccess(String resultData) {
                // The dialog is closed before the result check, so it also goes away when the
                // reply is empty.
                WeiboDialogUtils.closeDialog(loadingDialog);
                if (!TextUtils.isEmpty(resultData) && mOnFisrtPageLintener != null) {
                    mOnFisrtPageLintener.onRequestSuccess(resultData);
                }
            }

            @Override
            public void onCookieInvalid(String errMessage) {
                // On an invalid cookie the dialog is closed but the listener is not called.
                WeiboDialogUtils.closeDialog(loadingDialog);
            }

            @Override
            public void onFailure(String errMessage) {
                WeiboDialogUtils.closeDialog(loadingDialog);
            }


        }, String.class, ServerConstant.CREATE_ORDER, params);
    }


    /**
     * 判断是否购买过
     * @param context
     * @param ci
     */
    public static void checkIfBuyThisCourse(final Context context, String ci, final OnFisrtPageLintener mOnFisrtPageLintener){

        // Same dialog handling as createOrder: it opens here and is closed in success,
        // cookie-invalid and failure alike.
        final Dialog loadingDialog = WeiboDialogUtils.createLoadingDialog(context, "Loading...");

        String userId = AccountUtil.getUserId(context);

        Map<String, String> params = new HashMap<>();
        params.put("uid", userId);
        // The course id is sent under the key "id", not "conId" as in the order calls.
        params.put("id", ci);



        // Unlike the other calls in this class, the base URL here is SERVER_IP_PORT alone, without
        // SERVER_PATH.
        RxBaseApi.getDefault(context, CommonServerConstant.SERVER_IP_PORT, null).executePost(context, new HttpResultSubscriber<String>() {
            @Override
            public void onSuccess(String resultData) {
                WeiboDialogUtils.closeDialog(loadingDialog);
                if (!TextUtils.isEmpty(resultData) && mOnFisrtPageLintener != null) {
                    mOnFisrtPageLintener.onRequestSuccess(resultData);
                }
            }

            @Override
            public void onCookieInvalid(String errMessage) {
                WeiboDialogUtils.closeDialog(loadingDialog);
            }

            @Override
            public void onFailure(String errMessage) {
                WeiboDialogUtils.closeDialog(loadingDialog);
            }


        }, String.class, ServerConstant.FIND_BUY_STATUS, params);
    }


    /**
     * 获取签名数据
     * @param context
     * @param data
     * @param mOnFisrtPageLintener
     */
    public static void getSign(final Context context, String data, final OnFisrtPageLintener mOnFisrtPageLintener){

        // Getting a signature needs a logged-in user. With an empty id, a short toast is shown and
        // no request is made, so the listener is never called.
        String userId = AccountUtil.getUserId(context);
        if ( TextUtils.isEmpty(userId)){
            ToastUtil.shortToast("未获取到用户id！");
            return;
        }

        Map<String, String> params = new HashMap<>();
        // Only the caller's data string is put in the request; the user id above serves as the
        // gate.
        params.put("data", data);

        RxBaseApi.getDefault(context, CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH, null).executePost(context, new HttpResultSubscriber<String>() {
            @Override
            public void onSuccess(String resultData) {
                if (!TextUtils.isEmpty(resultData) && mOnFisrtPageLintener != null) {
                    mOnFisrtPageLintener.onRequestSuccess(resultData);
                }
            }

            @Override
            public void onCookieInvalid(String errMessage) {
            }

            @Override
            public void onFailure(String errMessage) {
            }


        }, String.class, ServerConstant.GET_SIGN, params);
    }




    /**
     * Success-only callback used by every method in this class; result is the raw, non-empty reply
     * string.
     */
    public interface OnFisrtPageLintener {
        void onRequestSuccess(String result);
    }

}
