/*
 * Wraps the course-related server requests: listing course steps, teacher detail,
 * business-cooperation types and a user's study status, plus setting the business type and the
 * study status. Each static method builds a small parameter map from its arguments and posts it to
 * the server base address under its own action constant. Any non-empty raw reply goes to
 * OnResponseDataLinstenr.onBackData. Failures and invalid-cookie replies never call the listener.
 * Only setUserStudyStatus shows a loading dialog, and it closes that dialog in all three
 * callbacks.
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

import java.util.HashMap;
import java.util.Map;

public class CourseConn {

    //获取课程列表
    public static void getCourseList(Context mContext, String uid,String page, String class_id, final OnResponseDataLinstenr onListener) {
        // uid, page and class_id all come from the caller rather than from AccountUtil, so the
        // caller chooses whose data is requested. page stays a string and is sent unchanged.
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("class_id", class_id);
        hashMap.put("page", page);
        hashMap.put("uid", uid);
        RxBaseApi.getDefault(mContext, CommonServerConstant.SERVER_IP_PORT, null)
                .executePost(mContext, new HttpResultSubscriber<String>() {
                    // The reply is passed on unparsed. Empty replies and a null listener are
                    // dropped silently.
                    @Override
                    public void onSuccess(String resultData) {
                        if(!TextUtils.isEmpty(resultData) && onListener != null){
                            onListener.onBackData(resultData);
                        }
                    }

                    @Override
                    public void onFailure(String errMessage) {

                    }

                    @Override
                    public void onCookieInvalid(String errMessage) {

                    }
                }, String.class, ServerConstant.GET_CLASS_STEP_LIST, hashMap);
    }

    /**
     * Posts class_id and uid under GET_TEACHER_DETAIL. The reply reaches the same onBackData
     * callback as every other method here, so a listener shared between calls cannot tell which
     * request produced it.
     */
    public static void getTeacherDetail(Context mContext, String uid,String class_id, final OnResponseDataLinstenr onListener) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("class_id", class_id);
        hashMap.put("uid", uid);
        RxBaseApi.getDefault(mContext, CommonServerConstant.SERVER_IP_PORT, null)
                .executePost(mContext, new HttpResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String resultData) {
                        if(!TextUtils.isEmpty(resultData) && onListener != null){
                            onListener.onBackData(resultData);
                        }
                    }

                    @Override
                    public void onFailure(String errMessage) {

                    }

                    @Override
                    public void onCookieInvalid(String errMessage) {

                    }
                }, String.class, ServerConstant.GET_TEACHER_DETAIL, hashMap);
    }

    //获取商务合作可选的课程列表
    public static void getBusinessType(Context mContext, String uid,String page, final OnResponseDataLinstenr onListener) {
        // Paged like getCourseList but without class_id. The page string is sent as given.
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("page", page);
        hashMap.put("uid", uid);
        RxBaseApi.getDefault(mContext, CommonServerConstant.SERVER_IP_PORT, null)
                .executePost(mContext, new HttpResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String resultData) {
                        if(!TextUtils.isEmpty(resultData) && onListener != null){
                            onListener.onBackData(resultData);
                        }
                    }

                    @Override
                    public void onFailure(String errMessage) {

                    }

                    @Override
                    public void onCookieInvalid(String errMessage) {

                    }
                }, String.class, ServerConstant.GET_BUSINESS_TYPE, hashMap);
    }

    //获取用户在某个课程的学习状态
    public static void getUserStudyStatusInfo(Context mContext, String uid,String class_id, final OnResponseDataLinstenr onListener) {
        // Sends the same class_id and uid keys that setUserStudyStatus sends, minus step_id.
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("class_id", class_id);
        hashMap.put("uid", uid);
        RxBaseApi.getDefault(mContext, CommonServerConstant.SERVER_IP_PORT, null)
                .executePost(mContext, new HttpResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String resultData) {
                        if(!TextUtils.isEmpty(resultData) && onListener != null){
                            onListener.onBackData(resultData);
                        }
                    }

                    @Override
                    public void onFailure(String errMessage) {

                    }

                    @Override
                    public void onCookieInvalid(String errMessage) {

                    }
                }, String.class, ServerConstant.GET_USER_STUDY_STATUS, hashMap);
    }

    //设置商务合作的课程类型
    public static void setBusinessType(Context mContext, String uid,String type_id, final OnResponseDataLinstenr onListener) {
        // type_id is sent exactly as passed. Unlike setUserStudyStatus, no loading dialog is shown
        // while this request runs.
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("type_id", type_id);
        hashMap.put("uid", uid);
        RxBaseApi.getDefault(mContext, CommonServerConstant.SERVER_IP_PORT, null)
                .executePost(mContext, new HttpResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String resultData) {
                        if(!TextUtils.isEmpty(resultData) && onListener != null){
                            onListener.onBackData(resultData);
                        }
                    }

                    @Override
                    public void onFailure(String errMessage) {

                    }

                    @Override
                    public void onCookieInvalid(String errMessage) {

                    }
                }, String.class, ServerConstant.SET_BUSINESS_TYPE, hashMap);
    }

    //设置用户对某个课程的学习状态
    public static void setUserStudyStatus(Context mContext, String uid,String class_id,String step_id, final OnResponseDataLinstenr onListener) {
        // Shown before the request and closed first in each callback, so it disappears whether the
        // call succeeds, fails or hits an invalid cookie. A callback that skipped closeDialog
        // would leave the dialog on screen.
        final Dialog loadingDialog = WeiboDialogUtils.createLoadingDialog(mContext, "正在加载...");
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("class_id", class_id);
        hashMap.put("step_id", step_id);
        // Besides step_id, the map carries the same class_id and uid pair used by
        // getUserStudyStatusInfo.
        hashMap.put("uid", uid);
        RxBaseApi.getDefault(mContext, CommonServerConstant.SERVER_IP_PORT, null)
                .executePost(mContext, new HttpResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String resultData) {
                        // Closed before the reply is checked, so an empty reply or a null listener
                        // still removes the dialog.
                        WeiboDialogUtils.closeDialog(loadingDialog);
                        if(!TextUtils.isEmpty(resultData) && onListener != null){
                            onListener.onBackData(resultData);
                        }
                    }

                    @Override
                    public void onFailure(String errMessage) {
                        // Unlike AddFriemdConn, no toast is shown here. The dialog is simply
                        // closed.
                        WeiboDialogUtils.closeDialog(loadingDialog);

                    }

                    @Override
                    public void onCookieInvalid(String errMessage) {
                        WeiboDialogUtils.closeDialog(loadingDialog);
                    }
                }, String.class, ServerConstant.SET_USER_STUDY_STATUS, hashMap);
    }
}
