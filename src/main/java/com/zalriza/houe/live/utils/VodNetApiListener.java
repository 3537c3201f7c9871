package com.zalriza.houe.live.utils;

/**
 * 点播播放信息请求的回调（VodNetApi 用的名字，和 TXCVodPlayerNetListener 是同一个回调）
 */
public interface VodNetApiListener extends TXCVodPlayerNetListener {
}
