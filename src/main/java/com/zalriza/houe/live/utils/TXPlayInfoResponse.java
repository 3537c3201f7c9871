/*
 * Reads each field from the stored JSON on every call, using opt methods so a missing object or
 * key yields null, or 0 for duration, instead of throwing.
 */
package com.zalriza.houe.live.utils;

import org.json.JSONObject;

/**
 * 点播播放信息请求的返回：封面、标题、时长（秒）与播放地址
 */
public class TXPlayInfoResponse {
    private JSONObject mResponse;

    public TXPlayInfoResponse(JSONObject response) {
        mResponse = response;
    }

    public String coverUrl() {
        JSONObject cover = mResponse.optJSONObject("coverInfo");
        return cover == null ? null : cover.optString("coverUrl", null);
    }

    public String name() {
        JSONObject basic = basicInfo();
        return basic == null ? null : basic.optString("name", null);
    }

    public int duration() {
        JSONObject basic = basicInfo();
        // optInt without a default returns 0 when duration is absent or not numeric, so 0 can also
        // mean unknown.
        return basic == null ? 0 : basic.optInt("duration");
    }

    public String playUrl() {
        JSONObject videoInfo = mResponse.optJSONObject("videoInfo");
        JSONObject source = videoInfo == null ? null : videoInfo.optJSONObject("sourceVideo");
        // Only the sourceVideo url is read; a missing videoInfo or sourceVideo gives null.
        return source == null ? null : source.optString("url", null);
    }

    private JSONObject basicInfo() {
        JSONObject videoInfo = mResponse.optJSONObject("videoInfo");
        return videoInfo == null ? null : videoInfo.optJSONObject("basicInfo");
    }
}
