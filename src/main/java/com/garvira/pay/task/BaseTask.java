/*
 * Base for the SDK's AsyncTasks: it shows an optional loading dialog, sends a JSON request off the
 * main thread, and routes the reply on the main thread. sendRequest takes the key held in
 * Base64Strings.suffix or prefix, chosen by environment. When that key is empty,
 * exchangeKeyAndRequest first fetches a private key, stores it in that static field for later
 * requests, and then sends the real request. handleResult dismisses the dialog, saves the reply,
 * verifies successful replies (except agreement queries) and calls the subclass's onResponse;
 * timeouts, SMS tokens and other failures go through showError. The Context must be a BaseActivity
 * for the timeout and error-dialog paths.
 */
package com.garvira.pay.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.garvira.pay.activity.BaseActivity;
import com.garvira.pay.activity.PayListActivity;
import com.garvira.pay.codec.Base64Strings;
import com.garvira.pay.http.RequestSender;
import com.garvira.pay.util.MessagePacker;
import com.garvira.pay.util.RandomUtil;
import com.garvira.pay.util.StringUtil2;
import com.garvira.pay.util.ToastUtil2;
import com.garvira.pay.util.config.Environment2;
import com.garvira.pay.model.DeviceInfo;
import com.garvira.pay.widget.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The raw AsyncTask type passes Object arrays in and an Object result out; onPostExecute casts
 * that result to JSONObject.
 */
public abstract class BaseTask extends AsyncTask {

    protected Context context;
    private LoadingDialog progressDialog;
    /**
     * A message whose bracketed code matches one of these is shown as an error dialog instead of a
     * toast.
     */
    private static final String[] errorCodes =
            { "9999", "9990", "9991", "9970", "9094", "9000", "8000", "6001", "2008", "2007",
                    "2006", "1110", "1109", "1107", "1106", "1105", "1100", "1019", "1016", "1015",
                    "1014", "1009", "1007", "1005" };
    /**
     * 0 means no loading dialog.
     */
    private int loadingStyle = 0;

    /**
     * Set by sendRequest on the background thread and read by handleResult to decide whether to
     * verify the signature.
     */
    private String currentRequest = "";

    public BaseTask(Context context) {
        this.context = context;
        this.loadingStyle = 0;
    }

    public BaseTask(Context context, int loadingStyle) {
        this.context = context;
        this.loadingStyle = loadingStyle;
    }

    // Fetches the private key first, then sends the actual request signed with it
    private JSONObject exchangeKeyAndRequest(int requestMethod,  JSONObject jsonRequest,
                                             String method, String requestUrl, String filePath) {
        // requestMethod 1 sends the request with RequestSender.send; any other value uploads
        // filePath to requestUrl with sendWithFiles.
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("oid_partner", "YOUR_OID_PARTNER");
            jsonParams.put("timestamp", RandomUtil.getTimestamp());
            String ip = "";
            String machineID = "";
            if (DeviceInfo.getInstance() != null) {
                ip = DeviceInfo.getInstance().getIpAddress();
                machineID = DeviceInfo.getInstance().getMachineId();
            }
            jsonParams.put("frms_ip_addr", ip);
            jsonParams.put("frms_mechine_id", machineID);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The caller's mode is saved and put back after the key request, so the second send runs
        // under the mode that was in force before.
        int prevMode = Base64Strings.mode;
        Base64Strings.mode = 3;

        JSONObject response = RequestSender.send(jsonParams, ApiMethod.GET_KEY.value,
                "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA4B4/Ux+0er5euGtRvcDo5mnCXy/7YwamF0dXODr0l0SpMEY7WdUxXhfayJt1pLY/qQbTZm+Lhh7SI72rm6YbEvXx8sCYzFs7Sf+rCvow9hgCPTdW2sSisi2ummW/cpVBAxCGx/St21GkMnEf87A5OUTFnX4w5wRWRio7XMh/pKpLbBCe7fFMl0MZjYD611rnYlbUPQ/cNQHRUYJrG/OjPlyb4WNT0NgZtE80o+vMKut3eEwoY0gk/qkNGRT4kNBCVEhn/XbIQ38g7ew7FHPawT320oOT9AvpiycgIUEQ+eFZ+RMPIZE8l0wiMYcmhgALDUdByuOrBh42tQTKA416EwIDAQAB",
                true);

        Base64Strings.mode = prevMode;
        // A null reply, or any code other than "0000", is returned unchanged so that handleResult
        // deals with it on the main thread.
        if (response != null) {
            String returnCode = response.optString("ret_code", "");
            if (returnCode.equals("0000")) {
                String key;
                String privateKey = response.optString("private_key");

                // An empty private_key produces a synthetic LE1007 failure reply, which
                // handleResult shows through handleFailure; org.json accepts the single-quoted
                // JSON.
                if (TextUtils.isEmpty(privateKey)) {
                    try {
                        return new JSONObject("{'ret_code':'LE1007','ret_msg':'网络链接繁忙'}");
                    } catch (JSONException e1) {
                        Log.e("BaseTask", e1.getMessage(), e1);
                        try {
                            return new JSONObject("{'ret_code':'LE1007','ret_msg':'网络链接繁忙'}");
                        } catch (JSONException e2) {
                            Log.e("BaseTask", e1.getMessage(), e2);
                        }
                    }
                }
                // The same environment test as in sendRequest decides where the key is stored, so
                // later requests find it and skip the exchange.
                if (Environment2.getEnvironment() == 1) {
                    Base64Strings.suffix = response.optString("private_key");
                    key = Base64Strings.suffix;
                } else {
                    Base64Strings.prefix = response.optString("private_key");
                    key = Base64Strings.prefix;
                }
                // The real reply replaces the key reply, so the caller receives only the result of
                // its own request.
                if (requestMethod == 1) {
                    response = RequestSender.send(jsonRequest, method, key, false);
                } else {
                    response = RequestSender.sendWithFiles(requestUrl, filePath, method, jsonRequest, key);
                }
            } else if (returnCode.equals("8319")) {
                // timeout is handled in handleResult on the main thread
            }
        }

        return response;
    }

    /**
     * Shows a toast, returns to PayListActivity with CLEAR_TOP and a timeout extra, and finishes
     * the current activity; the cast requires a BaseActivity context.
     */
    private void handleTimeout() {
        ToastUtil2.show(context, "操作超时，请重新操作", 0);
        Intent intent = new Intent();
        intent.setClass(context, PayListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("timeout", true);
        context.startActivity(intent);
        ((BaseActivity) context).finish();
    }

    /**
     * Uses the first '[' and the first ']' in the message. For example, "abc[9999]" has '[' at 3
     * and ']' at 8, giving "9999", which matches. "[]" gives a difference of 1 and a ']' before
     * '[' gives a negative difference, so both return false.
     */
    private boolean containsErrorCode(String message) {
        if (!message.contains("["))
            return false;
        if (!message.contains("]"))
            return false;
        if (message.indexOf("]") - message.indexOf("[") <= 1)
            return false;
        String errorCode = message.substring(message.indexOf("[") + 1, message.indexOf("]"));
        for (int i = 0; i < errorCodes.length; i++) {
            if (errorCode.equals(errorCodes[i]))
                return true;
        }

        return false;
    }

    /**
     * Runs on the background thread and blocks until the reply, or the key exchange plus reply, is
     * complete.
     */
    protected JSONObject sendRequest(JSONObject jsonRequest, String method) {
        JSONObject returnJson;
        this.currentRequest = method;
        String key = null;
        if (Environment2.getEnvironment() == 1) {
            key = Base64Strings.suffix;
        } else {
            key = Base64Strings.prefix;
        }

        // Both a null key and an empty key trigger the key exchange first.
        if (TextUtils.isEmpty(key))
            returnJson = exchangeKeyAndRequest(1, jsonRequest, method, "", "");
        else
            returnJson = RequestSender.send(jsonRequest, method, key, false);

        return returnJson;
    }

    /**
     * A message with '|' is cut at the first '|' only: "A|B|C" shows "B|C", while "A|" and
     * "A|null" show "A". An empty message keeps the default tip.
     */
    public void showError(String error_code, String error_msg) {

        String tip = "系统繁忙，请稍候重试";

        if (!TextUtils.isEmpty(error_msg)) { // 若返回信息不为空
            if (error_msg .contains("|") && !"|".equals(error_msg)) {
                String afterSeparator = error_msg.substring(error_msg.indexOf("|") + 1);
                if (!TextUtils.isEmpty(afterSeparator) && !"null".equals(afterSeparator))
                    error_msg = afterSeparator;
                else
                    error_msg = error_msg .substring(0, error_msg.indexOf("|"));
            }
            tip = error_msg;
        }

        // Bracketed codes lead to a dialog, which requires the context to be a BaseActivity.
        if (containsErrorCode(tip))
            ((BaseActivity) context).showErrorDialog(tip);
        else
            ToastUtil2.show(context, tip, 0);
    }

    /**
     * Called on the main thread only after a success code, and, except for agreement queries, only
     * after the signature has been verified.
     */
    public abstract void onResponse(JSONObject response);

    public void handleFailure(JSONObject response) {
        // Missing fields default to "", and with an empty ret_msg showError falls back to its
        // default tip.
        String error_code = response.optString("ret_code", "");
        String error_msg = response.optString("ret_msg", "");

        showError(error_code, error_msg);
    }

    @Override
    protected void onPostExecute(Object results) {
        // doInBackground must return a JSONObject or null, or this cast throws ClassCastException.
        handleResult((JSONObject) results);
    }

    protected void handleResult(JSONObject results) {
        super.onPostExecute(results);
        // The dialog is dismissed before any branch runs, including when the reply is null.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        // With a null reply nothing else happens and no message is shown.
        if (results != null) {

            // The reply is saved before its code is checked, so failure replies are saved as well.
            Environment2.saveResponse(results);

            String ret_code = results.optString("ret_code", "");
            String ret_msg = results.optString("ret_msg", "");
            // Both a four-zero and a six-zero code count as success.
            if (ret_code.equals("0000") || ret_code.equals("000000")) {
                // A successful reply that fails verification becomes an LE1001 failure, and
                // onResponse is not called for it.
                if (!(ApiMethod.AGREEMENT_QUERY.value.equals(currentRequest))
                        && (!MessagePacker.verifySign(results))) {
                    JSONObject errQueryReturn = new JSONObject();
                    try {
                        errQueryReturn.put("ret_code", "LE1001");
                        errQueryReturn.put("ret_msg", "SDK签名验证失败");
                        handleFailure(errQueryReturn);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    return;
                }
                onResponse(results);
            } else if (ret_code.equals("8319")) {
                handleTimeout();
            } else {

                if (ret_code.equals("8888")) {// 如果返回码为8888，则进行短验处理
                    // 取出短验token参数存入全局变量
                    String sms_token = results.optString("sms_token");
                    // A blank token ends here with a generic toast, and handleFailure is skipped.
                    if (StringUtil2.isBlank(sms_token)) {
                        ToastUtil2.show(context, "系统繁忙，请稍候重试", 0);

                        return;
                    }
                    // The token is saved first, and the code then falls through to handleFailure
                    // so that the server's message is still shown.
                    Environment2.saveSmsToken(context, sms_token);
                }

                handleFailure(results);
            }
        }
    }

    /**
     * Adds device fields into the given object in place. Most string fields are added only when
     * they are non-empty, net_type is put without that check, and os_sdk is always put.
     * DeviceInfo.getInstance() must not be null here.
     */
    public void addDeviceInfo(JSONObject jsonParams) {
        if (jsonParams == null)
            jsonParams = new JSONObject();

        try {
            jsonParams.put("flag_chn", "1");

            DeviceInfo deviceInfo = DeviceInfo.getInstance();
            jsonParams.put("imei_request", deviceInfo.getImei());
            jsonParams.put("machine_id", deviceInfo.getMachineId());
            jsonParams.put("jailbroken", deviceInfo.getJailbroken());

            String imsi = deviceInfo.getImsi();
            if (!TextUtils.isEmpty(imsi)) {
                jsonParams.put("imsi_request", imsi);
            }
            String mac = deviceInfo.getMac();
            if (!TextUtils.isEmpty(mac)) {
                jsonParams.put("mac_request", mac);
            }

            String latitude = deviceInfo.getLatitude();
            if (!TextUtils.isEmpty(latitude)) {
                jsonParams.put("latitude", latitude);
            }

            String longitude = deviceInfo.getLongitude();
            if (!TextUtils.isEmpty(longitude)) {
                jsonParams.put("longitude", longitude);
            }

            String stationInfo = deviceInfo.getStationInfo();
            if (!TextUtils.isEmpty(stationInfo)) {
                jsonParams.put("station_info", stationInfo);
            }

            String osRelease = deviceInfo.getOsRelease();
            if (!TextUtils.isEmpty(osRelease)) {
                jsonParams.put("os_release", osRelease);
            }

            String netWork = deviceInfo.getNetWork();
            if (!TextUtils.isEmpty(netWork)) {
                jsonParams.put("net_work", netWork);
            }

            String netType = deviceInfo.getNetType();
            jsonParams.put("net_type", netType);

            String appName = deviceInfo.getAppName();
            if (!TextUtils.isEmpty(appName)) {
                jsonParams.put("app_name", appName);
            }

            String appId = deviceInfo.getAppId();
            if (!TextUtils.isEmpty(appId)) {
                jsonParams.put("app_id", appId);
            }

            String osModel = deviceInfo.getOsModel();
            if (!TextUtils.isEmpty(osModel)) {
                jsonParams.put("os_model", osModel);
            }

            int osSDK = deviceInfo.getOsSdk();
            jsonParams.put("os_sdk", osSDK);

            String manufacture = deviceInfo.getManufacturer();
            if (!TextUtils.isEmpty(manufacture)) {
                jsonParams.put("manufacturer", manufacture);
            }

            String screenPx = deviceInfo.getScreen();
            if (!TextUtils.isEmpty(screenPx)) {
                jsonParams.put("screen", screenPx);
            }

            // Same SDK version string as the one queryAgreements adds.
            jsonParams.put("ver_sdk", "1.3.4");

            // The device values are logged only when the tag is loggable at DEBUG level.
            if (Log.isLoggable("BaseTask", Log.DEBUG)) {
            Log.e("BaseTask", "imei: " + deviceInfo.getImei());
            Log.e("BaseTask", "machineID: " + deviceInfo.getMachineId());
            Log.e("BaseTask", "imsi: " + imsi);
            Log.e("BaseTask", "mac: " + mac);
            Log.e("BaseTask", "latitude: " + latitude);
            Log.e("BaseTask", "longitude: " + longitude);
            Log.e("BaseTask", "stationInfo: " + stationInfo);
            Log.e("BaseTask", "osRelease: " + osRelease);
            Log.e("BaseTask", "netWork: " + netWork);
            Log.e("BaseTask", "netType: " + netType);
            Log.e("BaseTask", "appName: " + appName);
            Log.e("BaseTask", "packageName: " + appId);
            Log.e("BaseTask", "osModel: " + osModel);
            Log.e("BaseTask", "osSDK: " + osSDK);
            Log.e("BaseTask", "manufacture: " + manufacture);
            Log.e("BaseTask", "screenPx: " + screenPx);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is shown on the main thread before doInBackground starts and is dismissed in
        // handleResult.
        if (this.loadingStyle != 0) {
            this.progressDialog = LoadingDialog.show(this.context, this.loadingStyle);
        }
    }
}
