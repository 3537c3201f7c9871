/*
 * Groups the network calls behind detail pages: fetching a detail, listing, posting and inspecting
 * comments and their replies, updating read status, collecting an item, loading browsing history
 * and listing the user's collection. Every method builds a string map, sends it through RxBaseApi
 * with an HttpResultSubscriber and forwards a non-empty reply string to the caller's listener.
 * Nothing is cached or shared between calls. getNewThingsDetails uses GET and the rest use POST.
 * The base URL is SERVER_IP_PORT with or without SERVER_PATH, depending on the method. The
 * comment-detail, reply-list and collection-list calls show a loading dialog that each of their
 * callbacks closes.
 */
package com.zalriza.houe.content;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zalriza.common.constants.CommonServerConstant;
import com.zalriza.common.data.net.retrofit.service.RxBaseApi;
import com.zalriza.common.data.net.retrofit.subscriber.HttpResultSubscriber;
import com.zalriza.houe.R;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.ui.home.dialog.WeiboDialogUtils;
import com.zalriza.houe.utils.AccountUtil;

import java.util.HashMap;
import java.util.Map;

public class ReportDetailConn {

    /**
     * 获取咨询主页
     *
     * @param mContext
     * @param report_id
     * @param userId
     * @param onListener
     */
    public static void getNewThingsDetails(Context mContext, String report_id, String userId, final OngetDataListener onListener) {
        // Here the caller passes the user id in, instead of it being read from AccountUtil; a null
        // userId goes into the HashMap as a null value.
        Map<String, String> params = new HashMap<>();
        params.put("id", report_id);
        params.put("uid", userId);

        // This is the only call in the class that uses executeGet rather than executePost.
        RxBaseApi.getDefault(mContext, CommonServerConstant.SERVER_IP_PORT, null).executeGet(mContext, new HttpResultSubscriber<String>() {
            @Override
            public void onSuccess(String resultData) {
                // The listener is called only for a non-empty reply. Failure and cookie-invalid
                // below are empty, so in those cases the caller gets no callback.
                if (!TextUtils.isEmpty(resultData) && onListener != null) {
                    onListener.onData(resultData);
                }
            }


            @Override
            public void onCookieInvalid(String errMessage) {

            }

            @Override
            public void onFailure(String errMessage) {
            }


        }, String.class, ServerConstant.GET_TRAVEL_REPORT_DETAIL, params);
    }


    /**
     * 请求新闻评论列表
     *
     * @param mContext
     * @param item
     * @param page
     * @param onListener
     */
    public static void getNewsComment(Context mContext, String item, int page, int type, final OngetDataListener onListener) {

        // A null context ends the call at once, before any string lookup or AccountUtil access;
        // the other methods here have no such guard.
        if (mContext == null) return;

        String loadingTip = mContext.getString(R.string.loading);


        Map<String, String> params = new HashMap<>();
        params.put("uid", AccountUtil.getUserId(mContext));//用户ID
        params.put("nid", item);
        // The int page and type are sent as decimal text, so page 2 and type 1 become "2" and "1".
        params.put("page", page + "");//页数
        params.put("type", type + "");//评论类型

        RxBaseApi.getDefault(mContext, CommonServerConstant.SERVER_IP_PORT, null).executePost(mContext, new HttpResultSubscriber<String>() {
            @Override
            public void onSuccess(String resultData) {
                if (!TextUtils.isEmpty(resultData) && onListener != null) {
                    onListener.onData(resultData);
                }
            }


            @Override
            public void onCookieInvalid(String errMessage) {

            }

            @Override
            public void onFailure(String errMessage) {
            }


        }, String.class, ServerConstant.GET_TRAVEL_COMMENTS, params);

    }


    /**
     * 发布评论
     *
     * @param mContext
     * @param nid        新闻ID
     * @param content    评论内容
     * @param type       评论类型
     * @param onListener 回调接口
     */
    public static void ReleaseReportComment(Context mContext, String nid, String content, int type, String uid, String o_id, final OngetDataListener onListener) {
        // The poster's id comes from AccountUtil at call time; the content text is sent as given,
        // with no check for empty text.
        String userId = AccountUtil.getUserId(mContext);

        Map<String, String> params = new HashMap<>();
        params.put("nid", nid);
        params.put("uid", userId);
        params.put("content", content);
        params.put("type", type + "");


        RxBaseApi.getDefault(mContext, CommonServerConstant.SERVER_IP_PORT, null).executePost(mContext, new HttpResultSubscriber<String>() {
            @Override
            public void onSuccess(String resultData) {
                if (!TextUtils.isEmpty(resultData) && onListener != null) {
                    onListener.onData(resultData);
                }
            }

            // Both error paths only log the message under the tag 数据; the listener hears only of
            // success.
            @Override
            public void onCookieInvalid(String errMessage) {
                Log.i("数据", "发布评论错误" + errMessage);

            }

            @Override
            public void onFailure(String errMessage) {
                Log.i("数据", "发布评论错误" + errMessage);
            }


        }, String.class, ServerConstant.SET_TRAVEL_COMMENT, params);

    }





    /**
     * 获取浏览历史
     *
     */
    public static void getUserNewsHistry(Context mContext, final String uid, String limit, String id, final OnResponseDataLinstenr onListener) {

        // Two user ids travel together: uid is the caller's argument and user_id is the logged-in
        // user from AccountUtil. limit and id are passed through as given.
        Map<String, String> params = new HashMap<>();
        params.put("limit", limit);
        params.put("uid", uid);
        params.put("id", id);
        params.put("user_id", AccountUtil.getUserId(mContext));

        RxBaseApi.getDefault(mContext, CommonServerConstant.SERVER_IP_PORT, null).executePost(mContext, new HttpResultSubscriber<String>() {
            @Override
            public void onSuccess(String resultData) {
                if (!TextUtils.isEmpty(resultData) && onListener != null) {
                    // This method reports through OnResponseDataLinstenr.onBackData rather than
                    // OngetDataListener, and both of its error callbacks are empty.
                    onListener.onBackData(resultData);
                }
            }

            @Override
            public void onFailure(String errMessage) {

            }

            @Override
            public void onCookieInvalid(String errMessage) {

            }
        }, String.class, ServerConstant.GET_USER_NEWS_HISTORY, params);
    }

    /**
     * Success-only callback used by every method of this class except getUserNewsHistry; data is
     * the raw, non-empty reply.
     */
    public interface OngetDataListener {
        void onData(String data);
    }



    /**
     * 更新质讯状态
     *
     * @param mContext
     * @param nid
     * @param onListener
     */
    public static void updateNewData(Context mContext, String nid, final OngetDataListener onListener) {

        // This method and CollectionNiche below send the same nid and uid pair to the same base
        // URL and differ only in the endpoint constant.
        String userId = AccountUtil.getUserId(mContext);

        Map<String, String> params = new HashMap<>();
        params.put("nid", nid);
        params.put("uid", userId);

        RxBaseApi.getDefault(mContext, CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH, null).executePost(mContext, new HttpResultSubscriber<String>() {
            @Override
            public void onSuccess(String resultData) {
                if (!TextUtils.isEmpty(resultData) && onListener != null) {
                    onListener.onData(resultData);
                }
            }


            @Override
            public void onCookieInvalid(String errMessage) {

            }

            @Override
            public void onFailure(String errMessage) {
            }


        }, String.class, ServerConstant.UPDATE_NEWS_STATUS, params);

    }

    /**
     * 收藏
     *
     * @param mContext
     * @param nid
     * @param onListener
     */
    public static void CollectionNiche(Context mContext, String nid, final OngetDataListener onListener) {

        // Same request as updateNewData, aimed at COLLECTION_NICHE; an empty reply or an error
        // gives the caller no callback.
        String userId = AccountUtil.getUserId(mContext);

        Map<String, String> params = new HashMap<>();
        params.put("nid", nid);
        params.put("uid", userId);

        RxBaseApi.getDefault(mContext, CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH, null).executePost(mContext, new HttpResultSubscriber<String>() {
            @Override
            public void onSuccess(String resultData) {
                if (!TextUtils.isEmpty(resultData) && onListener != null) {
                    onListener.onData(resultData);
                }
            }


            @Override
            public void onCookieInvalid(String errMessage) {

            }

            @Override
            public void onFailure(String errMessage) {
            }


        }, String.class, ServerConstant.COLLECTION_NICHE, params);

    }

    /**
     * 获取评论详情
     *
     * @param mContext
     * @param id         所获取详情的评论Id
     * @param onListener
     */
    public static void getCommentInfo(Context mContext, String id ,String nid,final OngetDataListener onListener) {
        // The dialog is shown before the request and closed first in each of the three callbacks,
        // so it goes away on success, failure or an invalid cookie alike.
        final Dialog loadingDialog = WeiboDialogUtils.createLoadingDialog(mContext, "正在加载...");
        Map<String, String> params = new HashMap<>();
        // No user id is sent here: the comment is found by its own id together with nid.
        params.put("id", id);
        params.put("nid", nid);


        RxBaseApi.getDefault(mContext, CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH, null).executePost(mContext, new HttpResultSubscriber<String>() {
            @Override
            public void onSuccess(String resultData) {
                WeiboDialogUtils.closeDialog(loadingDialog);
                if (!TextUtils.isEmpty(resultData) && onListener != null) {
                    onListener.onData(resultData);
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


        }, String.class, ServerConstant.GET_COOMENTINFO, params);
    }

    /**
     * 获取评论回复列表
     *
     * @param mContext
     * @param id
     * @param nid
     * @param page
     * @param onListener
     */
    public static void getCommentReplyList(Context mContext, String id, String nid, String page, final OngetDataListener onListener) {
        // Same dialog handling as getCommentInfo; page is already a string and is passed through
        // unchanged.
        final Dialog loadingDialog = WeiboDialogUtils.createLoadingDialog(mContext, "正在加载...");
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("nid", nid);
        params.put("page", page);

        RxBaseApi.getDefault(mContext, CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH, null).executePost(mContext, new HttpResultSubscriber<String>() {
            @Override
            public void onSuccess(String resultData) {
                WeiboDialogUtils.closeDialog(loadingDialog);
                if (!TextUtils.isEmpty(resultData) && onListener != null) {
                    onListener.onData(resultData);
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


        }, String.class, ServerConstant.GET_COOMENTINFO_REPLYLIST, params);

    }


    /**
     * 获取我的收藏列表
     *
     * @param mContext
     * @param limit
     * @param page
     * @param onListener
     */
    public static void getCollectionList(final Context mContext, String limit, String page, final OngetDataListener onListener) {
        // Unlike the two comment calls above, this one posts to SERVER_IP_PORT without
        // SERVER_PATH.
        final Dialog loadingDialog = WeiboDialogUtils.createLoadingDialog(mContext, "正在加载...");
        // Uid is the logged-in user read at call time; limit and page are strings supplied by the
        // caller.
        String Uid = AccountUtil.getUserId(mContext);
        Map<String, String> params = new HashMap<>();
        params.put("limit", limit);
        params.put("page", page);
        params.put("uid", Uid);

        RxBaseApi.getDefault(mContext, CommonServerConstant.SERVER_IP_PORT, null).executePost(mContext, new HttpResultSubscriber<String>() {
            @Override
            public void onSuccess(String resultData) {
                // The dialog is closed before the result check, so an empty reply still removes it
                // but calls no listener.
                WeiboDialogUtils.closeDialog(loadingDialog);
                if (!TextUtils.isEmpty(resultData) && onListener != null) {
                    onListener.onData(resultData);
                }
            }

            @Override
            public void onFailure(String errMessage) {
                WeiboDialogUtils.closeDialog(loadingDialog);
            }

            @Override
            public void onCookieInvalid(String errMessage) {
                WeiboDialogUtils.closeDialog(loadingDialog);
            }
        }, String.class, ServerConstant.GET_MY_COLLECT_DYNAMIC, params);
    }



}
