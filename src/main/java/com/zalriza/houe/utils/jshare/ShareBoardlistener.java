/*
 * Receives the clicked platform and its keyword after the board dismisses.
 */
package com.zalriza.houe.utils.jshare;

/**
 * 分享面板点击回调，platform 为所点平台的名称
 */
public interface ShareBoardlistener {
    void onclick(SnsPlatform snsPlatform, String platform);
}
