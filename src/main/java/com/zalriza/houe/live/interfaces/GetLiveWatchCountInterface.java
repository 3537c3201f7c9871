/*
 * Receives a watch-count result: the count as a string, or a bare failure.
 */
package com.zalriza.houe.live.interfaces;

/**
 * 获取直播观看人数的回调
 */
public interface GetLiveWatchCountInterface {
    void onGetLiveWatchCountSuccess(String liveCount);

    void onGetgetLiveWatchCountFail();
}
