/*
 * Reports a TXCVodPlayerNetApi request's outcome: failure with reason and error code, or a
 * TXPlayInfoResponse.
 */
package com.zalriza.houe.live.utils;

/**
 * Module:   TXCVodPlayerNetListener
 * <p>
 * Function: 点播播放的网络回调接口
 */
public interface TXCVodPlayerNetListener {

    void onNetFailed(TXCVodPlayerNetApi api, String reason, int errCode);

    void onNetSuccess(TXCVodPlayerNetApi api, TXPlayInfoResponse response);
}
