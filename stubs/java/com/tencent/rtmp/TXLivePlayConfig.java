/*
 * Stand-in for the LiteAV live player's settings (media engine SDK, not served): it only keeps
 * what it is given.
 */
package com.tencent.rtmp;

import java.util.Map;

public class TXLivePlayConfig {
    boolean mAutoAdjustCacheTime;
    float mMaxAutoAdjustCacheTime;
    Map<String, String> mHeaders;

    public void setAutoAdjustCacheTime(boolean auto) {
        mAutoAdjustCacheTime = auto;
    }

    public void setMaxAutoAdjustCacheTime(float seconds) {
        mMaxAutoAdjustCacheTime = seconds;
    }

    public void setHeaders(Map<String, String> headers) {
        mHeaders = headers;
    }
}
