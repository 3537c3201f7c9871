/*
 * Sends requests for article details, comments and replies, browsing history, article status,
 * favourites and the favourites list to the server, and hands each raw response string to a
 * caller-supplied listener. Every method builds a String-to-String parameter map, often adding the
 * signed-in user's id from AccountUtil. It then creates an HttpResultSubscriber and posts through
 * RxBaseApi to a ServerConstant endpoint. The class keeps no state, so calls are independent and
 * may happen in any order. Parsing is left to the listener, which is only invoked for a non-empty
 * response.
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

/**
 * Holds only static methods; each call builds its own parameters and callback.
 */
public class DetailsConn {
    // 获取文章详情
    public static void getNewThingsDetails(final Context mContext,String tid, String uid, final OngetDataListener
            onListener) {
        // The id of the user to look up is passed in as uid here, rather than read from
        // AccountUtil as most other methods do.
        Map<String, String> params = new HashMap();
        params.put("uid", uid);
        params.put("id",tid);
        // The anonymous subscriber captures onListener, which is why the parameter is final; the
        // listener receives the response text unchanged.
        HttpResultSubscriber<String> callback = new HttpResultSubscriber<String>() {

            @Override
            public void onSuccess(String result) {
                // An empty or null response is dropped silently, so the caller gets no callback at
                // all in that case.
                if (!TextUtils.isEmpty(result)) {
                    if (onListener != null) {
                        onListener.onData(result);
                    }
                }
            }

            // Failure and invalid-cookie outcomes are ignored here, so a caller waiting on onData
            // has no signal that the request ended.
            @Override
            public void onFailure(String message) {

            }

            @Override
            public void onCookieInvalid(String message) {

            }

        };
        // The base URL is the server address plus SERVER_PATH, and the endpoint constant is
        // resolved relative to it.
        RxBaseApi.getDefault(mContext,CommonServerConstant.SERVER_IP_PORT+CommonServerConstant.SERVER_PATH, null).executePost(mContext,callback, String.class,
                ServerConstant.GET_NEWS_DETAILS, params);
    }
    // 获取文章评论列表
    public static void getNewsComment(final Context mContext, String nid, String limit, String page,
                                      final OngetDataListener onListener) {
           // Created before the request is sent and captured by the callback, so each outcome
           // below can dismiss it.
           Dialog loadingDialog = WeiboDialogUtils.createLoadingDialog(mContext, mContext.getString(R.string.loading));
        Map<String, String> params = new HashMap();
        params.put("nid", nid);
        params.put("limit",limit);
        // The page argument is sent under the key cid, and limit carries the page size as a
        // string.
        params.put("cid",page);
        HttpResultSubscriber<String> callback = new HttpResultSubscriber<String>() {
            @Override
            public void onSuccess(String result) {
                // Closed before the empty-response check, so the dialog goes away even when
                // nothing is delivered to the listener.
                WeiboDialogUtils.closeDialog(loadingDialog);
                if (!TextUtils.isEmpty(result)) {
                    if (onListener != null) {
                        onListener.onData(result);
                    }

                }
            }

            // Both non-success paths close the dialog as well; without these calls a failed
            // request would leave it on screen.
            @Override
            public void onFailure(String message) {
                WeiboDialogUtils.closeDialog(loadingDialog);
            }

            @Override
            public void onCookieInvalid(String message) {
                WeiboDialogUtils.closeDialog(loadingDialog);
            }
        };
        RxBaseApi.getDefault(mContext,CommonServerConstant.SERVER_IP_PORT+CommonServerConstant.SERVER_PATH, null).executePost(mContext,callback, String.class,
                ServerConstant.GET_NEWS_COMMENT, params);
    }
    //发布文章评论
    public static void ReleaseComment(final Context mContext, String nid, String content
            , String to_uid, String reply_id, final OngetDataListener
                                              onListener) {
        // The commenter is always the signed-in user; to_uid and reply_id identify whom and which
        // comment is being answered.
        String uid= AccountUtil.getUserId(mContext);
        Map<String, String> params = new HashMap();
        params.put("nid", nid);
        params.put("uid", uid);
        params.put("content",content);
        params.put("to_uid",to_uid);
        params.put("reply_id",reply_id);
        HttpResultSubscriber<String> callback = new HttpResultSubscriber<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    if (onListener != null) {
                        onListener.onData(result);
                    }
                }
            }

            // Failures are only logged with the server message; the listener is not told.
            @Override
            public void onFailure(String message) {
                Log.i("数据","发布评论错误"+message);
            }

            @Override
            public void onCookieInvalid(String message) {
                Log.i("数据","发布评论错误"+message);
            }

        };
        // Unlike the detail and comment-list calls, this post uses SERVER_IP_PORT alone as the
        // base, without SERVER_PATH.
        RxBaseApi.getDefault(mContext,CommonServerConstant.SERVER_IP_PORT, null).executePost(mContext,
                callback, String.class, ServerConstant.RELEASE_COMMENT, params);
    }
    //获取用户文章浏览记录
    public static void getUserNewsHistry(final Context mContext, final String uid, String limit, String page, final
    OnResponseDataLinstenr onListener) {
        Map<String, String> params = new HashMap();
        params.put("limit", limit);
        params.put("uid",uid);
        // The page argument is sent under the key id.
        params.put("id",page);
        // Two user ids travel together: uid is the user whose history is requested, and user_id is
        // the signed-in viewer.
        params.put("user_id", AccountUtil.getUserId(mContext));
        HttpResultSubscriber<String> callback = new HttpResultSubscriber<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    if (onListener != null) {
                        onListener.onBackData(result);
                    }
                }
            }

            @Override
            public void onFailure(String message) {

            }

            @Override
            public void onCookieInvalid(String message) {

            }

        };
        RxBaseApi.getDefault(mContext,CommonServerConstant.SERVER_IP_PORT, null).executePost(mContext,callback, String.class,
                ServerConstant.GET_USER_NEWS_HISTORY, params);
    }
    //修改文章状态
    public static void updateNewData(final Context mContext, final String id,final OngetDataListener onListener) {
        // The status change applies to article id on behalf of the signed-in user; the response
        // string is passed on as is.
        String uid= AccountUtil.getUserId(mContext);
        Map<String, String> params = new HashMap();
        params.put("nid", id);
        params.put("uid", uid);
        HttpResultSubscriber<String> callback = new HttpResultSubscriber<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    if (onListener != null) {
                        onListener.onData(result);
                    }
                }
            }

            @Override
            public void onFailure(String message) {

            }

            @Override
            public void onCookieInvalid(String message) {

            }

        };
        RxBaseApi.getDefault(mContext,CommonServerConstant.SERVER_IP_PORT+CommonServerConstant.SERVER_PATH, null).executePost(mContext,callback, String.class,
                ServerConstant.UPDATE_NEWS_STATUS, params);
    }
    //收藏文章
    public static void CollectionNiche(final Context mContext, final String nid, final OngetDataListener onListener) {
        // Sends the article id as nid and the signed-in user as uid to the favourite endpoint.
        String uid= AccountUtil.getUserId(mContext);
        Map<String, String> params = new HashMap();
        params.put("nid", nid);
        params.put("uid", uid);
        HttpResultSubscriber<String> callback = new HttpResultSubscriber<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    if (onListener != null) {
                        onListener.onData(result);
                    }
                }
            }

            @Override
            public void onFailure(String message) {

            }

            @Override
            public void onCookieInvalid(String message) {

            }

        };
        RxBaseApi.getDefault(mContext,CommonServerConstant.SERVER_IP_PORT+CommonServerConstant.SERVER_PATH, null).executePost(mContext,callback, String.class,
                ServerConstant.COLLECTION_NICHE, params);
    }
    //获取评论信息
    public static void getCommentInfo(final Context mContext, String id, String nid,final OngetDataListener onListener) {

        // The loading text is a fixed literal here, whereas getNewsComment reads it from string
        // resources.
        Dialog dialog= WeiboDialogUtils.createLoadingDialog(mContext,"正在加载...");
        Map<String, String> params = new HashMap();
        params.put("id", id);
        // id selects the comment and nid the article it belongs to.
        params.put("nid", nid);

        HttpResultSubscriber<String> callback = new HttpResultSubscriber<String>() {

            @Override
            public void onSuccess(String result) {
                WeiboDialogUtils.closeDialog(dialog);
                if (!TextUtils.isEmpty(result)) {
                    if (onListener != null) {
                        onListener.onData(result);
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                WeiboDialogUtils.closeDialog(dialog);
            }

            @Override
            public void onCookieInvalid(String message) {
                WeiboDialogUtils.closeDialog(dialog);
            }

        };
        RxBaseApi.getDefault(mContext,CommonServerConstant.SERVER_IP_PORT+CommonServerConstant.SERVER_PATH, null).executePost(mContext,callback, String.class,
                ServerConstant.GET_COOMENTINFO, params);
    }

    //获取评论回复列表
    public static void getCommentReplyList(final Context mContext, String id, String nid,String page,final OngetDataListener onListener) {

        // Same request shape as getCommentInfo plus a page value, posted to the reply-list
        // endpoint.
        Dialog dialog= WeiboDialogUtils.createLoadingDialog(mContext,"正在加载...");
        Map<String, String> params = new HashMap();
        params.put("id", id);
        params.put("nid", nid);
        params.put("page", page);

        HttpResultSubscriber<String> callback = new HttpResultSubscriber<String>() {

            @Override
            public void onSuccess(String result) {
                WeiboDialogUtils.closeDialog(dialog);
                if (!TextUtils.isEmpty(result)) {
                    if (onListener != null) {
                        onListener.onData(result);
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                WeiboDialogUtils.closeDialog(dialog);
            }

            @Override
            public void onCookieInvalid(String message) {
                WeiboDialogUtils.closeDialog(dialog);
            }

        };
        RxBaseApi.getDefault(mContext,CommonServerConstant.SERVER_IP_PORT+CommonServerConstant.SERVER_PATH, null).executePost(mContext,callback, String.class,
                ServerConstant.GET_COOMENTINFO_REPLYLIST, params);
    }
    //获取收藏的商机舞动列表
    public static void getCollectionList(final Context mContext, String type, String page, final OngetDataListener onListener) {
        // The dialog is created before the user id is read and the request is posted, and each
        // callback outcome closes it.
        Dialog dialog= WeiboDialogUtils.createLoadingDialog(mContext,"正在加载...");
        String uid= AccountUtil.getUserId(mContext);
        Map<String, String> params = new HashMap();
        // The type argument is sent under the key limit; there is no separate type key.
        params.put("limit", type);
        params.put("page", page);
        params.put("uid", uid);
        HttpResultSubscriber<String> callback = new HttpResultSubscriber<String>() {
            @Override
            public void onSuccess(String result) {
                WeiboDialogUtils.closeDialog(dialog);
                if (!TextUtils.isEmpty(result)) {
                    if (onListener != null) {
                        onListener.onData(result);
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                WeiboDialogUtils.closeDialog(dialog);
            }

            @Override
            public void onCookieInvalid(String message) {
                WeiboDialogUtils.closeDialog(dialog);
            }

        };
        // Posted to SERVER_IP_PORT without SERVER_PATH, like ReleaseComment and getUserNewsHistry.
        RxBaseApi.getDefault(mContext,CommonServerConstant.SERVER_IP_PORT, null).executePost(mContext,callback, String.class,
                ServerConstant.GET_MY_COLLECT_DYNAMIC, params);

    }

    /**
     * Single-method callback used by most methods here; datas is the raw server response, never
     * empty when called.
     */
    public interface OngetDataListener {
        void onData(String datas);
    }

}
