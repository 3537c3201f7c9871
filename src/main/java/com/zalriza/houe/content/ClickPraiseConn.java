/*
 * Sends like and unlike requests for an item on behalf of the signed-in user. clickPraise and
 * disPraise build the same nid, nickname and uid map and post it to the server base address under
 * CLICKPRAISE or DISPRAISE. Both read the reply's state field. State "1" fires the matching
 * no-argument listener, and any other state shows a long failure toast. A reply that is not JSON
 * or lacks state only prints a stack trace.
 */
package com.zalriza.houe.content;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.zalriza.common.constants.CommonServerConstant;
import com.zalriza.common.data.net.retrofit.service.RxBaseApi;
import com.zalriza.common.data.net.retrofit.subscriber.HttpResultSubscriber;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.utils.AccountUtil;
import com.zalriza.houe.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ClickPraiseConn {
    /**
     * Notified with no data after the server confirms a like with state "1".
     */
    public interface OnCilckPraiseLinstener{
        void onCilckPraise();
    }
    /**
     * nID names the item. uid and nickname come from AccountUtil for this context, so the caller
     * supplies only the item.
     */
    public static void clickPraise(final Context context, String nID, final OnCilckPraiseLinstener onLinstener){
        String userId = AccountUtil.getUserId(context);
        String nickname = AccountUtil.getUserNickname(context);
        Map<String, String> partMap = new HashMap<>();

        partMap.put("nid", nID);
        partMap.put("nickname",nickname);
        partMap.put("uid",userId);
        RxBaseApi.getDefault(context, CommonServerConstant.SERVER_IP_PORT, null)
                .executePost(context, new HttpResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String resultData) {
                        try {
                            JSONObject obj = new JSONObject(resultData);
                            // state is compared as text. On Android, getString coerces a numeric
                            // value, so a numeric 1 matches "1" as well. A missing key throws
                            // JSONException.
                            String state = obj.getString("state");
                            if ("1".equals(state)) {
                                if(!TextUtils.isEmpty(resultData)&&onLinstener!=null){
                                    onLinstener.onCilckPraise();
                                }
                            } else {
                                // Reached for any state other than "1", for example "0" or an
                                // empty string.
                                ToastUtil.showToast(context, "点赞失败！", Toast.LENGTH_LONG);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    @Override
                    public void onFailure(String errMessage) {

                    }

                    @Override
                    public void onCookieInvalid(String errMessage) {

                    }
                }, String.class, ServerConstant.CLICKPRAISE, partMap);
    }
    /**
     * Notified with no data after the server confirms an unlike with state "1".
     */
    public interface OnDisPraiseLinstener{
        void onDisPraise();
    }
    /**
     * Mirrors clickPraise with identical parameters. Only the action constant, the listener type
     * and the toast text differ.
     */
    public static void disPraise(final Context context, String nID, final OnDisPraiseLinstener onLinstener){
        String userId = AccountUtil.getUserId(context);
        String nickname = AccountUtil.getUserNickname(context);
        Map<String, String> partMap = new HashMap<>();
        partMap.put("nid", nID);
        partMap.put("nickname",nickname);
        partMap.put("uid",userId);
        RxBaseApi.getDefault(context, CommonServerConstant.SERVER_IP_PORT, null)
                .executePost(context, new HttpResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String resultData) {
                        try {
                            JSONObject obj = new JSONObject(resultData);
                            // Same rule as the like path: state must read as "1" for the listener
                            // to run.
                            String state = obj.getString("state");
                            if ("1".equals(state)) {
                                if (!TextUtils.isEmpty(resultData)&&!TextUtils.isEmpty(resultData)&&onLinstener!=null) {
                                    onLinstener.onDisPraise();
                                }
                            } else {
                                ToastUtil.showToast(context, "取消点赞失败！", Toast.LENGTH_LONG);
                            }
                        } catch (JSONException e) {
                            // A reply that is not JSON or has no state key ends here, with no
                            // toast and no listener call.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(String errMessage) {

                    }

                    @Override
                    public void onCookieInvalid(String errMessage) {

                    }
                }, String.class, ServerConstant.DISPRAISE, partMap);
    }
}
