/*
 * Sends group requests to the server: reading one group field, editing one, and handing the group
 * to another member. Each method fills a string map of form parameters and posts it through
 * RxBaseApi to the base address plus SERVER_PATH under a ServerConstant endpoint. A non-empty
 * reply is passed to an OnGroupListener. Failures and invalid cookies are ignored, so in those
 * cases the caller gets no callback.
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
 * 群相关接口
 */
public class GroupConn {


    /**
     * 获取群信息
     *
     * @param mContext
     * @param gid
     * @param type
     * @param onGroupLinstener
     */
    public static void getGroupData(Context mContext, final String gid, int type, final OnGroupListener onGroupLinstener) {
        // The user id comes from AccountUtil on every call, so all three group requests act as the
        // current account and the caller never passes one.
        String uid = AccountUtil.getUserId(mContext);
        Map<String, String> map = new HashMap<>();
        // The group id goes under the key "id" here, while the edit and transfer requests send it
        // as "gid".
        map.put("id", gid);
        map.put("uid", uid);
        // type picks the group column: 1 is "group_name", 2 "group_dis", 3 "add_time", 4 "notice".
        // For example, type 4 sends field=notice, while any other value, such as 0, sends no
        // "field" key at all.
        if (type == 1) {
            map.put("field", "group_name");
        } else if (type == 2) {
            map.put("field", "group_dis");
        } else if (type == 3) {
            map.put("field", "add_time");
        } else if (type == 4) {
            map.put("field", "notice");
        }
        RxBaseApi.getDefault(mContext, CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH, null)
                .executePost(mContext,
                        new HttpResultSubscriber<String>() {
                            @Override
                            public void onSuccess(String resultData) {
                                // TextUtils.isEmpty treats null and "" alike, so an empty reply is
                                // dropped; the listener may be null and is then skipped.
                                if (!TextUtils.isEmpty(resultData)) {
                                    if (onGroupLinstener != null) {
                                        onGroupLinstener.onGroup(resultData);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(String errMessage) {
                            }

                            @Override
                            public void onCookieInvalid(String errMessage) {

                            }
                        }, String.class, ServerConstant.GET_GROUP_DATA, map);
    }


    /**
     * 编辑群属性
     *
     * @param mContext
     * @param gid
     * @param type
     * @param data
     * @param onGroupLinstener
     */
    public static void updGroupInfo(Context mContext, final String gid, int type, String data, final OnGroupListener onGroupLinstener) {
        String uid = AccountUtil.getUserId(mContext);
        Map<String, String> map = new HashMap<>();
        map.put("gid", gid);
        map.put("uid", uid);
        // Same type-to-field mapping as getGroupData; for example, type 1 with data "Team A" asks
        // to set group_name to "Team A".
        if (type == 1) {
            map.put("field", "group_name");
        } else if (type == 2) {
            map.put("field", "group_dis");
        } else if (type == 3) {
            map.put("field", "add_time");
        } else if (type == 4) {
            map.put("field", "notice");
        }
        // data is put even when type matched no field, so the request can carry a value without a
        // field name.
        map.put("data", data);
        RxBaseApi.getDefault(mContext, CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH, null)
                .executePost(mContext,
                        new HttpResultSubscriber<String>() {
                            @Override
                            public void onSuccess(String resultData) {
                                if (!TextUtils.isEmpty(resultData)) {
                                    if (onGroupLinstener != null) {
                                        onGroupLinstener.onGroup(resultData);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(String errMessage) {
                            }

                            @Override
                            public void onCookieInvalid(String errMessage) {

                            }
                        }, String.class, ServerConstant.UPDATE_GROUP_INFO, map);
    }

    /**
     * 群主转让
     *
     * @param mContext
     * @param gid
     * @param onGroupLinstener
     */
    public static void transferGroupP(Context mContext, final String gid, final String to_id, final OnGroupListener onGroupLinstener) {
        String uid = AccountUtil.getUserId(mContext);
        Map<String, String> map = new HashMap<>();
        map.put("gid", gid);
        map.put("uid", uid);
        // uid is the current user and to_id the member named to take over the group; both travel
        // with the group id in one post.
        map.put("to_id", to_id);
        RxBaseApi.getDefault(mContext, CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH, null)
                .executePost(mContext,
                        new HttpResultSubscriber<String>() {
                            @Override
                            public void onSuccess(String resultData) {
                                if (!TextUtils.isEmpty(resultData)) {
                                    if (onGroupLinstener != null) {
                                        onGroupLinstener.onGroup(resultData);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(String errMessage) {
                            }

                            @Override
                            public void onCookieInvalid(String errMessage) {

                            }
                        }, String.class, ServerConstant.TRANSFER_GROUP, map);
    }


    /**
     * Receives the raw reply text of any of the three group requests; parsing is left to the
     * implementer.
     */
    public interface OnGroupListener {
        void onGroup(String result);
    }
}
