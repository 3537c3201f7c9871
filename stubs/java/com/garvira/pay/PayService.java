/*
 * Stand-in for the payment SDK's entry point (a billing service, not rebuilt). It never takes a
 * payment: every call is answered, on the caller's Handler, as a payment that did not go through.
 * Only a test can make it answer paid, by setting the package-private field paid from test code
 * in this package.
 */
package com.garvira.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

public class PayService {
    /** The message 'what' the SDK answers with. */
    private static final int MSG_PAY_RESULT = 1;

    /** Set by test code alone; nothing in the app or the SDK writes it. */
    static boolean paid;

    /**
     * Answers the order in payJson through handler: message what MSG_PAY_RESULT, obj a JSONObject
     * with ret_code ("0000" paid) and ret_msg. The two ints (both 1 at the call site) change
     * nothing here.
     */
    public static void pay(Activity activity, Handler handler, String payJson, int arg1, int arg2) {
        JSONObject result = new JSONObject();
        try {
            if (paid) {
                result.put("ret_code", "0000");
                result.put("ret_msg", "支付成功");
            } else {
                result.put("ret_code", "CANCEL");
                result.put("ret_msg", "支付未完成");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Message msg = handler.obtainMessage(MSG_PAY_RESULT, result);
        handler.sendMessage(msg);
    }
}
