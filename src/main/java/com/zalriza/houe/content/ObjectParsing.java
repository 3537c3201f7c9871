/*
 * Turns a JSON reply into FirstPageInfo items. parsingObject returns null unless the top level has
 * state "1" and a data array, and every item holds all the keys it reads. Each call clears the
 * static list mlist, fills it and returns that same object, so a list returned earlier changes on
 * the next call.
 */
package com.zalriza.houe.content;

import com.zalriza.houe.bean.FirstPageInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json解析
 */
public class ObjectParsing {
    public static ArrayList<FirstPageInfo> mlist = new ArrayList<>();

    public static ArrayList<FirstPageInfo> parsingObject(String mStr) {

        mlist.clear();

        try {
            JSONObject jsobject = new JSONObject(mStr);
            // data is read before state is checked, so a reply with state "0" and no data array
            // also ends as a caught JSONException; both paths return null.
            String state = jsobject.getString("state");
            JSONArray mData = jsobject.getJSONArray("data");
            // Only the exact string "1" continues; "" or "0" returns null, with mlist already
            // cleared.
            if ("".equals(state) || (!state.equals("1"))) {
                return null;
            }
            // One missing key in any item or its user object, e.g. no "headimg", throws; the call
            // returns null and mlist keeps the items already added.
            for (int i = 0; i < mData.length(); i++) {
                JSONObject jsonObject = mData.getJSONObject(i);
                String id = jsonObject.getString("id");
                String uid = jsonObject.getString("uid");
                String content = jsonObject.getString("content");
                String imgs = jsonObject.getString("imgs");
                String aid = jsonObject.getString("aid");
                String type = jsonObject.getString("type");
                String  arctive_title = jsonObject.getString("arctive_title");
                String add_time = jsonObject.getString("add_time");
                String flag = jsonObject.getString("flag");
                String is_relay = jsonObject.getString("is_relay");
                // praises must be numeric, either a number or a numeric string such as "12";
                // anything else throws.
                int praises = jsonObject.getInt("praises");
                String comment = jsonObject.getString("comment");

                JSONObject user = jsonObject.getJSONObject("user");

                String nickname = user.getString("nickname");
                String headimg = user.getString("headimg");
                String sex = user.getString("sex");
                String company = user.getString("company");
                String position = user.getString("position");
                String area = user.getString("area");

                FirstPageInfo info = new FirstPageInfo();
                info.ivUrl = headimg;
                info.nickname = nickname;
                info.company = company;
                info.sex = sex;
                info.identity = position;
                info.companyNameType = area;
                info.likeCount = praises;
                info.itemContent = content;
                info.itemType = type;
                info.itemTitle = arctive_title;
                info.datetime = add_time;

                info.tid = id;
                info.is_relay = is_relay;
                info.comment = comment;

                mlist.add(info);
            }
            return mlist;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }
}
