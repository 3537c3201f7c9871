/*
 * Reads fields from an org.json JSONObject without throwing on missing or mistyped keys, returning
 * null, false or -1 as the fallback.
 */
package com.zalriza.houe.utils;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    public static String getJsonString(JSONObject jsonObject, String nameStr) {
        if (jsonObject.has(nameStr)) {
            try {
                // getString turns non-string values into text, so a number 5 comes back as "5"; a
                // JSON null makes it throw and null is returned.
                return jsonObject.getString(nameStr);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }
    public static boolean getJsonBoolean(JSONObject jsonObject,String nameStr){
        if(jsonObject.has(nameStr)){
            try {
                String value=jsonObject.getString(nameStr);
                // Only "1" or "true" exactly count as true; "TRUE", "0" and "yes" give false.
                if(!TextUtils.isEmpty(value)) return value.equals("1")||value.equals("true");
                return false;
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }
    public static int getJsonInt(JSONObject jsonObject,String nameStr){
        if(jsonObject.has(nameStr)){
            try {
                // Both a missing key and a value that cannot become an int give -1, so a stored -1
                // looks the same as a failure.
                return jsonObject.getInt(nameStr);
            } catch (JSONException e) {
                e.printStackTrace();
                return -1;
            }
        }
        return -1;
    }


    public static boolean getIsClickPraise(String is_clickpraises) {
        // Only the exact string "1" gives true; null or any other value gives false.
        if ("1".equals(is_clickpraises)) return true;
        return  false;
    }
}
