/*
 * When run, marks the activity as playing and starts its player; if the player is null by then, it
 * does nothing.
 */
package com.zalriza.houe.live;

/**
 * 播放器已设好地址后开始计时、显示播放状态
 */
class PlayUrlTask implements Runnable {
    private final AudioPlayerActivity mActivity;

    PlayUrlTask(AudioPlayerActivity activity) {
        this.mActivity = activity;
    }

    @Override
    public void run() {
        if (mActivity.sap != null) {
            mActivity.playing = true;
            mActivity.sap.play();
        }
    }
}
