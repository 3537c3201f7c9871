/*
 * Builds the parameter string used for an RSA request signature from a JSON request;
 * addSignatrueRSA also signs it and writes the result back into the request. Both methods read
 * every top-level key, add sign_type=RSA, sort by key ignoring case, drop empty values and join
 * the rest as key=value pairs separated by ampersands, so they give the same string for the same
 * input.
 */
package com.zalriza.houe.utils;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUtils {
	private static final String TAG = "SignUtils";
	private static final String SIGN_TYPE_RSA = "RSA";
	private static final String PARAM_EQUAL = "=";
	private static final String PARAM_AND = "&";

	/**
	 * 为请求参数增加RSA签名信息
	 * commonReq 原始请求包
	 * signKey RSA私钥
	 * */
	public static JSONObject addSignatrueRSA(JSONObject commonReq, String signKey){
		if (commonReq == null){
			return null;
		}
		List<Pair<String,String>> paramList = new ArrayList<Pair<String, String>>();
		// 将JSON对象的参数保存到List中以待排序
		for (Iterator it = commonReq.keys(); it.hasNext();){
			String key = (String)it.next();
			// optString turns numbers and nested objects into their JSON text, so they are signed
			// in that form.
			paramList.add(new Pair<String, String>(key, commonReq.optString(key,"")));
		}
		// 将签名方式参数加入List中
		paramList.add(new Pair<String,String>("sign_type", SIGN_TYPE_RSA));
		//排序
		Collections.sort(paramList, new Comparator<Pair<String, String>>() {
			@Override
			public int compare(Pair<String, String> lhs, Pair<String, String> rhs) {
				// 按名称进行排序
				String lName = lhs.first;
				String rName = rhs.first;
				// Collections.sort is stable, so keys that differ only in case keep their iterator
				// order. Example: {"b":"2","A":"1","c":""} gives A=1&b=2&sign_type=RSA.
				return lName.compareToIgnoreCase(rName);
			}
		});
		//生成待签名串
		StringBuffer sb = new StringBuffer();
		Pair<String,String> nameVal = null;
		int pairListSize = paramList.size();
		for (int i = 0; i < pairListSize;i++){
			nameVal = paramList.get(i);
			// Empty values are left out of the string but stay in the request.
			if(TextUtils.isEmpty(nameVal.second)){
				continue;
			}
			sb.append(nameVal.first);
			sb.append(PARAM_EQUAL);
			sb.append(nameVal.second);
			sb.append(PARAM_AND);
		}
		// Removes the trailing ampersand; the added sign_type entry is never empty, so there is
		// always one to remove.
		sb.deleteCharAt(sb.length() - 1);
		Log.d("HttpRequest","商户待签名串: "+sb.toString());
		//生成签名信息
		String signedStr = "";
		// If signing throws, the empty string is still stored as sign, and sign_type is still set.
		try {
			signedStr = RSAUtil.sign(signKey, sb.toString());
		} catch (Exception e) {
			Log.e(TAG,e.getMessage(), e);
		}
		try {
			commonReq.put("sign", signedStr);
			commonReq.put("sign_type", SIGN_TYPE_RSA);
		} catch (JSONException e) {
			Log.e(TAG,e.getMessage(), e);
		}
		// Returns the same object it was given, now changed. An input key already named sign or
		// sign_type was included in the signed string and is overwritten above.
		return commonReq;
	}

	/**
	 * 获取待签名串
	 * commonReq 原始请求包
	 * */
	public static String getReadySignatrueString(JSONObject commonReq){
		if (commonReq == null){
			return null;
		}
		List<Pair<String,String>> paramList = new ArrayList<Pair<String, String>>();
		// 将JSON对象的参数保存到List中以待排序
		for (Iterator it = commonReq.keys(); it.hasNext();){
			String key = (String)it.next();
			paramList.add(new Pair<String, String>(key, commonReq.optString(key,"")));
		}
		// 将签名方式参数加入List中
		paramList.add(new Pair<String,String>("sign_type", SIGN_TYPE_RSA));
		//排序
		Collections.sort(paramList, new Comparator<Pair<String, String>>() {
			@Override
			public int compare(Pair<String, String> lhs, Pair<String, String> rhs) {
				// 按名称进行排序
				String lName = lhs.first;
				String rName = rhs.first;
				return lName.compareToIgnoreCase(rName);
			}
		});
		//生成待签名串
		StringBuffer sb = new StringBuffer();
		Pair<String,String> nameVal = null;
		int pairListSize = paramList.size();
		for (int i = 0; i < pairListSize;i++){
			nameVal = paramList.get(i);
			if(TextUtils.isEmpty(nameVal.second)){
				continue;
			}
			sb.append(nameVal.first);
			sb.append(PARAM_EQUAL);
			sb.append(nameVal.second);
			sb.append(PARAM_AND);
		}
		sb.deleteCharAt(sb.length() - 1);
		Log.d("TAG","商户待签名串: "+sb.toString());
		// Returns the string unsigned and leaves commonReq unchanged.
		return sb.toString();
	}
}
