/*
 * Turns player callbacks into changes on the audio activity: the skip buttons move currentIndex
 * within audioList and reload, and play-state events set its playing flag.
 */
package com.zalriza.houe.live;

import com.zalriza.houe.ui.view.SuperAudioPlayer;

/**
 * 音频播放器的回调：上一集 / 下一集、播放状态
 */
class AudioPlayCallback implements SuperAudioPlayer.PlayCallback {
    private final AudioPlayerActivity mActivity;

    AudioPlayCallback(AudioPlayerActivity activity) {
        this.mActivity = activity;
    }

    @Override
    public void onNext() {
        // Stops at the last item: with 5 tracks and currentIndex 4, 4 < 4 fails and nothing
        // reloads.
        if (mActivity.currentIndex < mActivity.audioList.size() - 1) {
            mActivity.currentIndex++;
            mActivity.loadCurrentAudio();
        }
    }

    @Override
    public void onPrevious() {
        // Stops at the first item, so currentIndex never goes below 0.
        if (mActivity.currentIndex > 0) {
            mActivity.currentIndex--;
            mActivity.loadCurrentAudio();
        }
    }

    @Override
    public void onPlayFinished() {
        mActivity.playing = false;
    }

    @Override
    public void onPausePlay() {
        mActivity.playing = false;
    }

    @Override
    public void onResumePlay() {
        mActivity.playing = true;
    }
}
