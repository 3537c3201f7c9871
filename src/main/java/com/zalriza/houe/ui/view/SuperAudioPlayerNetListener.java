/*
 * Receives the result of the audio player's play-info request. Both callbacks first clear the
 * player's isRequesting flag. A failure shows a short toast with the error code. A success hands a
 * non-empty cover URL and a non-empty play URL to the player.
 */
package com.zalriza.houe.ui.view;

import android.text.TextUtils;
import android.widget.Toast;

import com.zalriza.houe.live.utils.TXCVodPlayerNetApi;
import com.zalriza.houe.live.utils.TXPlayInfoResponse;
import com.zalriza.houe.live.utils.VodNetApiListener;

/**
 * 音频播放器取播放信息的结果：成功时播放取到的地址，失败时提示
 */
class SuperAudioPlayerNetListener implements VodNetApiListener {
    private final SuperAudioPlayer mPlayer;

    SuperAudioPlayerNetListener(SuperAudioPlayer player) {
        this.mPlayer = player;
    }

    @Override
    public void onNetFailed(TXCVodPlayerNetApi api, String reason, int errCode) {
        mPlayer.isRequesting = false;
        Toast.makeText(mPlayer.context, "获取播放信息失败[" + errCode + "]", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNetSuccess(TXCVodPlayerNetApi api, TXPlayInfoResponse response) {
        mPlayer.isRequesting = false;
        // Each value is applied only when it is non-empty, so a response without a cover or a play
        // URL leaves the player's current value as it was.
        if (!TextUtils.isEmpty(response.coverUrl())) {
            mPlayer.setImageUrl(response.coverUrl());
        }
        if (!TextUtils.isEmpty(response.playUrl())) {
            mPlayer.setPlayUrl(response.playUrl());
        }
    }
}
