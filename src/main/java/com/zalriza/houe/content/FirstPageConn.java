/*
 * Fetches home-page data, business listings, friends, companies, search results, published content
 * and unfollowed organisations from the server, and passes each response string to a listener.
 * Some methods send a parameter map, while others encode optional filters as path segments such as
 * /uid/12/begin/34 appended to the endpoint. The signed-in user's id comes from AccountUtil, and
 * for path building it is only added when non-empty. Each callback forwards only non-empty
 * responses. Most failures are ignored, but the two unfollowed-list calls also forward failure
 * messages. No state is shared between calls.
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

import java.util.HashMap;
import java.util.Map;

/**
 * Stateless holder of static request methods; every result goes out through OnFisrtPageLintener or
 * an OnResponseDataWithFailLinstener.
 */
public class FirstPageConn {

    //商机首页
    public static void mHoueIndex(final Context context, final OnFisrtPageLintener mOnFisrtPageLintener) {
        // uid may be empty when nobody is signed in; it is still put in the map as is.
        String uid= AccountUtil.getUserId(context);
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);

        HttpResultSubscriber<String> callback = new HttpResultSubscriber<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    if (mOnFisrtPageLintener != null) {
                        mOnFisrtPageLintener.pageLintener(result);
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
        RxBaseApi.getDefault(context,CommonServerConstant.SERVER_IP_PORT+CommonServerConstant.SERVER_PATH, null).executePost(context,callback, String.class,
                ServerConstant.FIRST_PAGE_INDEX, params);
    }

    //获取首页商机的轮播图列表
    public static void getCarouselBusinessNews(final Context context, final OnFisrtPageLintener mOnFisrtPageLintener) {

        // No parameters are built for this call; the request posts a null map.
        HttpResultSubscriber<String> callback = new HttpResultSubscriber<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    if (mOnFisrtPageLintener != null) {
                        mOnFisrtPageLintener.pageLintener(result);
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
        RxBaseApi.getDefault(context, CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH, null).executePost(context, callback, String.class,
                ServerConstant.GET_CAROUSEL_BUSUNESS_NEW, null);
    }

        //获取向下的文章列表
    public static void downArticle(final Context context, String itemUid, final OnFisrtPageLintener mOnFisrtPageLintener) {
        // Here filters travel in the URL path rather than the map, so params stays null.
        String uid= AccountUtil.getUserId(context);
        Map<String, String> params = null;
        String listUrl=ServerConstant.FIRST_PAGE_LIST;
        // TextUtils.isEmpty treats both null and "" as absent, so no uid segment is added for a
        // signed-out user.
        if(!TextUtils.isEmpty(uid)){
            listUrl=listUrl+"/uid/"+uid;
        }
        // Only the exact empty string omits the begin segment, so callers pass "" rather than null
        // for the first page. Example: uid "12" and itemUid "34" give FIRST_PAGE_LIST +
        // "/uid/12/begin/34".
        if(!"".equals(itemUid)){
            listUrl=listUrl+"/begin/"+itemUid;
        }

        HttpResultSubscriber<String> callback = new HttpResultSubscriber<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    if (mOnFisrtPageLintener != null) {
                        mOnFisrtPageLintener.pageLintener(result);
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
        // The finished path is passed where other methods pass a ServerConstant endpoint.
        RxBaseApi.getDefault(context,CommonServerConstant.SERVER_IP_PORT+CommonServerConstant.SERVER_PATH, null).executePost(context,callback, String.class,
                listUrl, params);
    }

    // 获取商机列表

    public static void getShangjiList(final Context context, String search, String begin, String find_id, String check, final OnFisrtPageLintener mOnFisrtPageLintener) {
        // Segments are appended in a fixed order (uid, region_id, business_id, begin), each only
        // when its value is not "".
        String listUrl=ServerConstant.GET_SHANGJI;
        String uid= AccountUtil.getUserId(context);
        // This uid test uses "".equals, so it differs from downArticle's isEmpty check.
        if(!"".equals(uid)){
            listUrl=listUrl+"/uid/"+uid;
        }
        // search becomes region_id and find_id becomes business_id. Example: uid "", search "5",
        // find_id "", begin "20" give GET_SHANGJI + "/region_id/5/begin/20".
        if(!"".equals(search)){
            listUrl=listUrl+"/region_id/"+search;
        }
        if(!"".equals(find_id)){
            listUrl=listUrl+"/business_id/"+find_id;
        }
        if(!"".equals(begin)){
            listUrl=listUrl+"/begin/"+begin;
        }
        // check is the only value sent in the body; all other filters are already in the path.
        Map<String, String> params = new HashMap();
        params.put("check",check);
        HttpResultSubscriber<String> callback = new HttpResultSubscriber<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    if (mOnFisrtPageLintener != null) {
                        mOnFisrtPageLintener.pageLintener(result);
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
        // Uses the bare SERVER_IP_PORT base, without SERVER_PATH.
        RxBaseApi.getDefault(context,CommonServerConstant.SERVER_IP_PORT, null).executePost(context,callback, String.class,
                listUrl,params);
    }
    //好友列表
    public static void getFriends(final Context context,String gid,String begin,String allFriend, final OnFisrtPageLintener mOnFisrtPageLintener) {
        // Sends all four values in the map unchanged; gid, begin and allFriend are not checked for
        // empty values.
        String uid= AccountUtil.getUserId(context);
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("gid", gid);
        params.put("begin", begin);
        params.put("allFriend", allFriend);
        HttpResultSubscriber<String> callback = new HttpResultSubscriber<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    if (mOnFisrtPageLintener != null) {
                        mOnFisrtPageLintener.pageLintener(result);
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
        RxBaseApi.getDefault(context,CommonServerConstant.SERVER_IP_PORT+CommonServerConstant.SERVER_PATH, null).executePost(context,callback, String.class,
                ServerConstant.HAOYOU_LIST, params);
    }
    //查看所有公司
    public static void geAllCompany(final Context context,String page,final OnFisrtPageLintener mOnFisrtPageLintener) {
        // page is sent in the body, and the request goes to the bare SERVER_IP_PORT base.
        String uid= AccountUtil.getUserId(context);
        Map<String, String> params = new HashMap();
        params.put("uid", uid);
        params.put("page", page);
        HttpResultSubscriber<String> callback = new HttpResultSubscriber<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    if (mOnFisrtPageLintener != null) {
                        mOnFisrtPageLintener.pageLintener(result);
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
        RxBaseApi.getDefault(context,CommonServerConstant.SERVER_IP_PORT, null).executePost(context,callback, String.class,
                ServerConstant.GET_ALL_COMPANY_INFO, params);
    }
                  //获得含有关键词的 所有机构
    public static void getSearchLike(final Context context, String search,final OnFisrtPageLintener mOnFisrtPageLintener) {
        // The keyword goes out unchanged under search together with the signed-in uid.
        String uid= AccountUtil.getUserId(context);
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("search", search);
        HttpResultSubscriber<String> callback = new HttpResultSubscriber<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    if (mOnFisrtPageLintener != null) {
                        mOnFisrtPageLintener.pageLintener(result);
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
        // The endpoint constant used for this search is DEL_SEARCH_LIKE_NEW.
        RxBaseApi.getDefault(context,CommonServerConstant.SERVER_IP_PORT, null).executePost(context,callback, String.class,
                ServerConstant.DEL_SEARCH_LIKE_NEW, params);
    }
   //返回个人或者公司发布的内容列表
    public static void getMyReleaseContent(final Context context,String uid, String itemUid, final OnFisrtPageLintener mOnFisrtPageLintener) {
        // Two user ids can appear in the path: uid is the publisher being viewed and my_id is the
        // signed-in viewer.
        String releaseUrl=ServerConstant.MY_RELEASE_CONTENT;
        String my_id= AccountUtil.getUserId(context);
        // As in downArticle, only "" suppresses a segment. Example: uid "7", my_id "3", itemUid ""
        // give MY_RELEASE_CONTENT + "/uid/7/my_id/3".
        if(!"".equals(uid)){
            releaseUrl=releaseUrl+"/uid/"+uid;
        }
        if(!"".equals(my_id)){
            releaseUrl=releaseUrl+"/my_id/"+my_id;
        }
        if(!"".equals(itemUid)){
            releaseUrl=releaseUrl+"/begin/"+itemUid;
        }

        HttpResultSubscriber<String> callback = new HttpResultSubscriber<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    if (mOnFisrtPageLintener != null) {
                        mOnFisrtPageLintener.pageLintener(result);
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
        // No body map is sent; everything needed is encoded in releaseUrl.
        RxBaseApi.getDefault(context,CommonServerConstant.SERVER_IP_PORT+CommonServerConstant.SERVER_PATH, null).executePost(context,callback, String.class,
                releaseUrl, null);
    }
     //获取我的（机构）所发布的商机舞动
    public static void MyShangJi(final Context context, int type, String page, final OnFisrtPageLintener mOnFisrtPageLintener) {
        // The dialog is created first and closed on success, failure and invalid cookie alike, so
        // it never outlives the request's callback.
        Dialog dialog= WeiboDialogUtils.createLoadingDialog(context,"正在加载...");
        Map<String, String> params = new HashMap();
        String uid= AccountUtil.getUserId(context);
        params.put("uid", uid);
        // The int type is turned into its decimal text for the status key; for example, 2 becomes
        // "2".
        params.put("status", type+"");
        params.put("page", page);
        HttpResultSubscriber<String> callback = new HttpResultSubscriber<String>() {
            @Override
            public void onSuccess(String result) {
                WeiboDialogUtils.closeDialog(dialog);
                if (!TextUtils.isEmpty(result)) {
                    if (mOnFisrtPageLintener != null) {
                        mOnFisrtPageLintener.pageLintener(result);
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
        RxBaseApi.getDefault(context,CommonServerConstant.SERVER_IP_PORT+CommonServerConstant.SERVER_PATH, null).executePost(context,callback, String.class,
                ServerConstant.GET_MY_SHANGJI, params);
    }

    //获取我没有关注的机构列表
    public static void getNotFollowList(final Context context, final OnResponseDataWithFailLinstener onResponseDataLinstenr) {
        // Reports through OnResponseDataWithFailLinstener, which receives failures as well as
        // data.
        Map<String, String> params= new HashMap();
        String uid= AccountUtil.getUserId(context);
        params.put("uid", uid);
        HttpResultSubscriber<String> callback = new HttpResultSubscriber<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    if (onResponseDataLinstenr != null) {
                        onResponseDataLinstenr.onBackData(result);
                    }

                }
            }

            // Failure messages reach the listener through onFail, so callers can stop waiting; an
            // empty successful response still produces no callback.
            @Override
            public void onFailure(String message) {
                    if (onResponseDataLinstenr!=null){
                        onResponseDataLinstenr.onFail(message);
                    }
            }

            // An invalid cookie is not forwarded, so neither onBackData nor onFail is called in
            // that case.
            @Override
            public void onCookieInvalid(String message) {

            }

        };
        RxBaseApi.getDefault(context,CommonServerConstant.SERVER_IP_PORT+CommonServerConstant.SERVER_PATH, null).executePost(context,callback, String.class,
                ServerConstant.GET_NOT_FOLLOW_LIST, params);
    }
 //获取我没关注的公司
public static void getCompanyNotFollowList(final Context context, final OnResponseDataWithFailLinstener onResponseDataLinstenr) {
    // Same flow as getNotFollowList, posted to the unfollowed-company endpoint.
    Map<String, String> params= new HashMap();
    String uid= AccountUtil.getUserId(context);
    params.put("uid", uid);
    HttpResultSubscriber<String> callback = new HttpResultSubscriber<String>() {
        @Override
        public void onSuccess(String result) {
            if (!TextUtils.isEmpty(result)) {
                if (onResponseDataLinstenr != null) {
                    onResponseDataLinstenr.onBackData(result);
                }

            }
        }

        // Forwards the failure message through onFail, as in getNotFollowList.
        @Override
        public void onFailure(String message) {
            if (onResponseDataLinstenr!=null){
                onResponseDataLinstenr.onFail(message);
            }
        }

        @Override
        public void onCookieInvalid(String message) {

        }

    };
    RxBaseApi.getDefault(context,CommonServerConstant.SERVER_IP_PORT+CommonServerConstant.SERVER_PATH, null).executePost(context,callback, String.class,
            ServerConstant.GET_NOT_FOLLOW_COMPANY_LIST, params);
}

    /**
     * Callback for most methods in this class; datas holds the raw, non-empty server response.
     */
    public interface OnFisrtPageLintener {
        void pageLintener(String datas);
    }

}
