/*
 * Maps playback events from the audio player's TXVodPlayer onto the owning SuperAudioPlayer. A
 * prepared or begin event triggers its prepared handling, the end event triggers its completion
 * handling, and a network-disconnect error pauses playback. All other events and all
 * network-status updates are ignored.
 */
package com.zalriza.houe.ui.view;

import android.os.Bundle;

import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;

/**
 * 音频播放器的播放事件：准备好后显示控制条，播完后复位
 */
class SuperAudioPlayerVodListener implements ITXVodPlayListener {
    private final SuperAudioPlayer mPlayer;

    SuperAudioPlayerVodListener(SuperAudioPlayer player) {
        this.mPlayer = player;
    }

    @Override
    public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
        switch (event) {
            // Both events lead to the same call, so onVideoPrepared runs once for each of them if
            // both arrive for one start.
            case TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED:
            case TXLiveConstants.PLAY_EVT_PLAY_BEGIN:
                mPlayer.onVideoPrepared();
                break;
            case TXLiveConstants.PLAY_EVT_PLAY_END:
                mPlayer.onPlayComplete();
                break;
            case TXLiveConstants.PLAY_ERR_NET_DISCONNECT:
                mPlayer.pausePlayback();
                break;
        }
    }

    @Override
    public void onNetStatus(TXVodPlayer player, Bundle status) {
    }
}
