/*
 * Asks the server to send a text message to a friend. One static method posts the phone number,
 * the friend's name and the logged-in user's id, then shows the message field of the server's
 * reply as a short toast. There is no listener, so the toast is the only sign of the outcome.
 */
package com.zalriza.houe.content;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.widget.Toast;

import com.zalriza.common.constants.CommonServerConstant;
import com.zalriza.common.data.net.retrofit.service.RxBaseApi;
import com.zalriza.common.data.net.retrofit.subscriber.HttpResultSubscriber;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.utils.AccountUtil;
import com.zalriza.houe.utils.JsonUtils;
import com.zalriza.houe.utils.ToastUtil;

import java.util.Map;

import org.json.JSONObject;

public class SendSmsFromServer {
    public static void sendSmsFromServer(Context mContext ,String receiveName, String phoneNum){

        // An empty or null number ends the call quietly, with no request and no toast.
        if (TextUtils.isEmpty(phoneNum)){
            return;
        }

        String uid = AccountUtil.getUserId(mContext);

        Map<String, String> params = new ArrayMap<>();
        params.put("mobile", phoneNum );
        params.put("friend_name", receiveName );
        params.put("uid", uid );

        RxBaseApi.getDefault(mContext, CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH, null).executePost(mContext, new HttpResultSubscriber<String>() {
            @Override
            public void onSuccess(String resultData) {
                try {
                    // The reply is parsed as a JSON object and its message field is shown. If
                    // parsing fails, the exception is printed and nothing is shown.
                    JSONObject jsonObject = new JSONObject(resultData);
                    String msg = JsonUtils.getJsonString(jsonObject, "message");
                    ToastUtil.showToast(mContext, msg, Toast.LENGTH_SHORT);

                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            // Cookie-invalid and failure show nothing to the user.
            @Override
            public void onCookieInvalid(String errMessage) {
            }

            @Override
            public void onFailure(String errMessage) {
            }


        }, String.class, ServerConstant.SEND_SMS_PATH, params);


    }
}
