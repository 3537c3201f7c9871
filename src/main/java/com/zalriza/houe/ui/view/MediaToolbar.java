/*
 * Holds two callback interfaces for a player's top bar: one for danmaku, snapshot, more-settings
 * and back actions, and one with a single action.
 */
package com.zalriza.houe.ui.view;

/**
 * 播放器顶部工具栏的回调
 */
public class MediaToolbar {

    /**
     * 视频播放器（SuperLivingPlayer）顶部栏的操作
     */
    public interface MediaToolbarImpl {
        void onDanmaku(boolean danmakuOn);

        void onSnapshoot();

        void onMoreSetting();

        void onBack();
    }

    /**
     * 音频播放器（SuperAudioPlayer）顶部栏的操作
     */
    public interface ToolbarListener {
        void onToolbarAction();
    }
}
