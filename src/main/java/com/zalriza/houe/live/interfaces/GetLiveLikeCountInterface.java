/*
 * Receives a like-count result: the count as a string, or a bare failure.
 */
package com.zalriza.houe.live.interfaces;

/**
 * 获取直播点赞数的回调
 */
public interface GetLiveLikeCountInterface {
    void onGetLiveLikeCountSuccess(String likeCount);

    void onGetLiveLikeCountFail();
}
