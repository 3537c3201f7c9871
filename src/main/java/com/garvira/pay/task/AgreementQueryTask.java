/*
 * Queries the server for a list of agreements on a background thread and hands the parsed title
 * and URL pairs to an overridable callback. doInBackground turns its arguments into JSONObjects
 * and calls queryAgreements. queryAgreements copies the first object's entries, adds fixed fields,
 * and sends them through the inherited sendRequest. On the main thread, BaseTask.handleResult
 * calls onResponse for a success code, and onResponse builds Agreement objects and passes them to
 * onAgreementsLoaded.
 */
package com.garvira.pay.task;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.garvira.pay.codec.Base64Strings;
import com.garvira.pay.model.Agreement;
import com.garvira.pay.model.DeviceInfo;

public class AgreementQueryTask extends BaseTask {

    /**
     * count becomes BaseTask's loadingStyle, so any nonzero value shows a LoadingDialog in
     * onPreExecute.
     */
    public AgreementQueryTask(Context context, int count) {
        super(context, count);
    }

    /**
     * Needs at least one argument: with none, params[0] throws ArrayIndexOutOfBoundsException,
     * which the JSONException handler does not catch.
     */
    protected JSONObject queryAgreements(JSONObject... params) {
        JSONObject jsonParams = new JSONObject();
        try {
            JSONObject tmp = params[0];
            Iterator<String> keys = tmp.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Each value is read through getString, so the value is stored in string form even
                // when it was a number or boolean.
                jsonParams.put(key, tmp.getString(key));
            }
            // The fixed fields are put after the caller's entries, so they replace any caller keys
            // with the same names.
            jsonParams.put("ver_sdk", "1.3.4");
            jsonParams.put("machine_id", DeviceInfo.getInstance().getMachineId());
            jsonParams.put("transcode", "8003");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The mode is a shared static field, so it stays 4 for any other code that reads it while
        // this send is in progress.
        Base64Strings.mode = 4;
        // sendRequest stores this method name as currentRequest, which makes handleResult skip
        // signature verification for this reply.
        JSONObject response = sendRequest(jsonParams, ApiMethod.AGREEMENT_QUERY.value);
        Base64Strings.mode = 0;

        return response;
    }

    @Override
    public void showError(String error_code, String error_msg) {
        super.showError(error_code, error_msg);
    }

    public void onAgreementsLoaded(
            ArrayList<Agreement> agreements
    ) {
    }

    @Override
    public void onResponse(JSONObject response) {

        // An empty list is still delivered when agreement_list is missing or empty, so subclasses
        // get a callback on every successful reply.
        ArrayList<Agreement> agreements = new ArrayList<Agreement>();
        JSONArray agreementArray = response.optJSONArray("agreement_list");
        if (agreementArray != null && agreementArray.length() > 0) {
            for (int i = 0; i < agreementArray.length(); i++) {
                try {
                    // A malformed entry is logged and skipped while the rest still load; optString
                    // gives "" for a missing title or URL.
                    JSONObject jo = agreementArray.getJSONObject(i);
                    Agreement agreement = new Agreement();
                    agreement.setTitle(jo.optString("agreement_title"));
                    agreement.setUrl(jo.optString("agreement_url"));
                    agreements.add(agreement);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        onAgreementsLoaded(agreements);
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // copyOf with JSONObject[].class throws ArrayStoreException if any argument is not a
        // JSONObject.
        return this.queryAgreements(Arrays.copyOf(objects, objects.length, JSONObject[].class));
    }
}
