/*
 * Handles JPush broadcasts by action. For a custom message it builds a map of key, message and
 * date. For an opened notification it first requires a stored user id, otherwise it opens login.
 * It then parses the extra JSON into a JPushContentBean. A living-type push asks the server for
 * the live info by id and, in the callback, hands it to goToLive. Any other push fills a URL
 * template with the user's id and type and opens WebActivity. Both paths start the screen from the
 * home activity when one exists, else with FLAG_ACTIVITY_NEW_TASK, and then clear the
 * notification.
 */
package com.zalriza.houe.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.zalriza.houe.EApplication;
import com.zalriza.houe.R;
import com.zalriza.houe.bean.JPushContentBean;
import com.zalriza.houe.content.LoginConn;
import com.zalriza.houe.live.LivePlaySecondActivity;
import com.zalriza.houe.live.LivePlaybackActivity;
import com.zalriza.houe.live.model.GetAllListBean;
import com.zalriza.houe.live.model.GetLiveJPushInfoBean;
import com.zalriza.houe.ui.web.WebActivity;
import com.zalriza.houe.utils.AccountUtil;
import com.zalriza.houe.utils.GotoUtils;
import com.zalriza.houe.utils.JsonParserUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class HouEReceiver extends BroadcastReceiver {
    private static final String TAG = "MyReceiver";

    /**
     * Set by the live-info callback and read by goToLive.
     */
    private GetAllListBean mGetAllListBean;

    private GetLiveJPushInfoBean mGetLiveJPushInfoBean;
    private JPushContentBean mJPushContentBean;

    /**
     * Read when a notification is opened, and used later to clear that notification once its
     * screen is started.
     */
    private int mNotificationId;
    private String live_id;

    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            Bundle bundle = intent.getExtras();
            Log.d(TAG, "onReceive - " + intent.getAction());

            // The registration id broadcast is received but nothing is done with it.
            if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {

            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {

                // 自定义消息
                String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
                System.out.println("收到了自定义消息。消息内容是：" + message);
                String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
                System.out.println("收到了自定义消息。extra是：" + extra);

                Map<String, Object> map = new HashMap<>();

                // 此处可对json格式的自定义消息进行处理
                try {
                    // A non-JSON extra, or one without "key", throws JSONException. The exception
                    // is caught here, so the map only lacks "key", and message and date are still
                    // added.
                    JSONObject json = new JSONObject(extra);
                    String key = json.getString("key");
                    map.put("key", key);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                map.put("message", message);
                // 显示的时间
                Calendar cal = Calendar.getInstance();
                // The date is the device's current day in year-month-day form.
                SimpleDateFormat fmtOb = new SimpleDateFormat("yyyy-MM-dd");
                String pushDate = fmtOb.format(cal.getTime());
                map.put("date", pushDate);

            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {

                System.out.println("收到了通知");
                bundle.getString(JPushInterface.EXTRA_EXTRA);
            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                // 登录判断
                if (TextUtils.isEmpty(AccountUtil.getUserId(context))) {
                    GotoUtils.gotoLogin(context);
                    return;
                }

                mNotificationId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
                System.out.println("用户点击打开了通知");
                String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
                // If this yields null, the next line throws, and the outer catch ends the handler.
                mJPushContentBean = JsonParserUtils.getInstance().getBeanByJson(extra, JPushContentBean.class);

                live_id = mJPushContentBean.getSend_content();

                Log.d(TAG, "用户点击打开了通知 type - " + mJPushContentBean);
                Log.d(TAG, "用户点击打开了通知 live_id - " + live_id);

                // The push type is compared with the push_type_living string resource. A match
                // means send_content is a live id, and anything else means it is a URL template.
                if (EApplication.getApplication().getString(R.string.push_type_living).equals(mJPushContentBean.getSend_type())) {
                    LoginConn.getLiveJPushInfo(live_id, new LoginConn.OngetDataListener() {
                        @Override
                        public void onData(String resultData) {
                            // Runs when the request returns. It keeps the nested info object,
                            // which goToLive reads.
                            mGetLiveJPushInfoBean = JsonParserUtils.getInstance().getBeanByJson(resultData, GetLiveJPushInfoBean.class);
                            mGetAllListBean = mGetLiveJPushInfoBean.getInfo();
                            goToLive(context);
                        }

                        // On failure nothing is opened and the notification stays.
                        @Override
                        public void onFail(String errMessage) {

                        }

                    });

                } else {
                    String webUrl = mJPushContentBean.getSend_content();

                    try {
                        // A null send_url_type throws here. The catch below then keeps the raw
                        // send_content as the URL, and the same happens for any type other than 1,
                        // 2 or 3.
                        switch (mJPushContentBean.getSend_url_type()) {
                            case "1":
                            case "2":
                                // "%s1" placeholders become plain "%s", then receive the user id
                                // and the user type in order. For example, "a?u=%s1&t=%s1" with id
                                // 42 and type 2 becomes "a?u=42&t=2". If the template has more
                                // placeholders than arguments, format throws, and the URL stays in
                                // its "%s" form.
                                webUrl = webUrl.replaceAll("%s1", "%s");
                                webUrl = String.format(webUrl,
                                        TextUtils.isEmpty(AccountUtil.getUserId(EApplication.getApplication())) ? "" : AccountUtil.getUserId(EApplication.getApplication()),
                                        TextUtils.isEmpty(String.valueOf(AccountUtil.getUserType(EApplication.getApplication()))) ? "" : String.valueOf(AccountUtil.getUserType(EApplication.getApplication())));
                                break;
                            case "3":
                                // Type 3 formats the original send_content with only the user id,
                                // which goes to its first placeholder.
                                webUrl = String.format(mJPushContentBean.getSend_content(),
                                        TextUtils.isEmpty(AccountUtil.getUserId(EApplication.getApplication())) ? "" : AccountUtil.getUserId(EApplication.getApplication()));
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    intent = new Intent(context, WebActivity.class);
                    intent.putExtra("webUrl", webUrl);
                    //检查独立进行，则加 Flag；否则从首页打开
                    if (!EApplication.hasHomeActivity()) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }

                    Log.d(TAG, "WebActivity - " + intent.getAction());
                    (EApplication.hasHomeActivity() ? EApplication.getHomeActivity() : context).startActivity(intent);
                    // Clears the notification by the id read when it was opened.
                    JPushInterface.clearNotificationById(context, mNotificationId);
                }
            } else {
                // Any other action is only logged.
                Log.d(TAG, "Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            // An exception from any branch is printed and swallowed here, so the broadcast
            // finishes without propagating it.
            e.printStackTrace();
        }
    }

    /**
     * 进到直播间
     *
     * @param context
     */
    public void goToLive(Context context) {
        // Does nothing until the live-info callback has set the bean.
        if (mGetAllListBean != null) {
            Intent intent;
            // When apply_from is "1", code 1 opens the live room and any other code opens
            // playback. Any other apply_from always opens playback.
            if (mGetAllListBean.getApply_from().equals("1")) {
                if (mGetAllListBean.getCode() == 1) {
                    intent = new Intent(context, LivePlaySecondActivity.class);// 直播
                    intent.putExtra("livebean", mGetAllListBean);
                } else {
                    intent = new Intent(context, LivePlaybackActivity.class);// 回放
                    intent.putExtra("livebean", mGetAllListBean);
                }

            } else {
                intent = new Intent(context, LivePlaybackActivity.class);
                intent.putExtra("livebean", mGetAllListBean);
            }

            //检查独立进行，则加 Flag；否则从首页打开
            if (!EApplication.hasHomeActivity()) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            Log.d(TAG, "XXX - " + intent.getAction());
            (EApplication.hasHomeActivity() ? EApplication.getHomeActivity() : context).startActivity(intent);
            JPushInterface.clearNotificationById(context, mNotificationId);
        }
    }
}
