/*
 * Builds a list of ShangJiInfo beans from a JSON response, one per element of its "data" array and
 * in the same order. Most fields are copied as strings through JsonUtils. The "imgs" field holds
 * the text of a JSON array, and it is parsed into that item's own image list. A missing or
 * non-array "data" field, or "imgs" text that is not a valid JSON array, throws JSONException to
 * the caller, and no partial list is returned.
 */
package com.zalriza.houe.content.JsonResp;

import com.zalriza.houe.bean.ShangJiInfo;
import com.zalriza.houe.utils.JsonUtils;
import com.zalriza.houe.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonRespUtils {
    /**
     * Returns an empty list when "data" is an empty array. The returned list and every item in it
     * are newly created on each call.
     */
    public  static ArrayList<ShangJiInfo> shangJiAnalysis(JSONObject jo)throws JSONException {
        ArrayList<String> imgList = new ArrayList<String>();
        ArrayList<ShangJiInfo> itemList = new ArrayList<ShangJiInfo>();

        JSONArray dataResult = jo.getJSONArray("data");
        for (int j = 0; j < dataResult.length(); j++) {
            // each item gets its own image list
            imgList = new ArrayList<String>();
            JSONObject joData = dataResult.getJSONObject(j);
            String tid = JsonUtils.getJsonString(joData, "tid");
            String uid = JsonUtils.getJsonString(joData, "uid");
            String content = JsonUtils.getJsonString(joData, "content");
            String imgs = JsonUtils.getJsonString(joData, "imgs");

            // When Utils.isNotEmpty rejects the value, the item keeps the empty list made above
            // rather than null.
            if (Utils.isNotEmpty(imgs)) {
                // "imgs" arrives as a string, not a nested array, so it is parsed again here. For
                // example, the text ["a.jpg","b.jpg"] gives a list of two entries. Text that does
                // not parse aborts the whole method, not just this item.
                JSONArray imgSArray = new JSONArray(imgs);
                for (int i = 0; i < imgSArray.length(); i++) {
                    imgList.add(imgSArray.getString(i));
                }
            }

            String arctive_title = JsonUtils.getJsonString(joData, "arctive_title");
            String add_time = JsonUtils.getJsonString(joData, "add_time");
            String region_name = JsonUtils.getJsonString(joData, "region_name");
            String business_name = JsonUtils.getJsonString(joData, "business_name");
            String nickname = JsonUtils.getJsonString(joData, "nickname");
            String headimg = JsonUtils.getJsonString(joData, "headimg");
            String company = JsonUtils.getJsonString(joData, "company");
            String position = JsonUtils.getJsonString(joData, "position");
            String stock_code= JsonUtils.getJsonString(joData, "stock_code");
            String comment_num=JsonUtils.getJsonString(joData, "comment_num");

            // collect_num is the only field read as an int; the other counts stay strings.
            int collect_num=JsonUtils.getJsonInt(joData, "collect_num");
            String class_num=JsonUtils.getJsonString(joData, "class_num");
            String is_collect=JsonUtils.getJsonString(joData, "is_collect");
            boolean iscollect=false;
            // Only the exact string "1" marks the item as collected. "0", "true" or any other
            // value leaves it false.
            if("1".equals(is_collect)){
                iscollect=true;
            }
            ShangJiInfo cureen = new ShangJiInfo();
            cureen.setTid(tid);
            cureen.setUid(uid);
            cureen.setContent(content);
            cureen.setImgs(imgList);
            cureen.setArctive_title(arctive_title);
            cureen.setAdd_time(add_time);
            cureen.setRegion_name(region_name);
            cureen.setBusiness_name(business_name);
            cureen.setNickname(nickname);
            cureen.setHeadimg(headimg);
            cureen.setCompany(company);
            cureen.setPosition(position);
            cureen.setStock_code(stock_code);
            cureen.setComment_num(comment_num);
            cureen.setCollect_num(collect_num);
            cureen.setClass_num(class_num);
            cureen.setCollect(iscollect);
            itemList.add(cureen);

        }


        return itemList;
    }
}
