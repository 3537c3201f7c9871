/*
 * Stand-in for the LiteAV live player (media engine: network stream, decoder and renderer, not
 * served). It decodes and draws nothing: startPlay reports the stream as begun and its first
 * frame as rendered, on the main thread, as the engine would; the end of a broadcast is reported
 * when endStream() is called (the engine's part, for a test). It keeps the play state the app
 * reads back.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ITXLivePlayListener mListener;
    private TXLivePlayConfig mConfig;
    private TXCloudVideoView mPlayerView;
    private int mRenderRotation;
    private int mRenderMode;
    private boolean mHardwareDecode;
    private String mPlayUrl;
    private boolean mPlaying;

    public TXLivePlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        mPlayerView = view;
    }

    public void setConfig(TXLivePlayConfig config) {
        mConfig = config;
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        mListener = listener;
    }

    public void setRenderRotation(int rotation) {
        mRenderRotation = rotation;
    }

    public void setRenderMode(int mode) {
        mRenderMode = mode;
    }

    public void enableHardwareDecode(boolean enable) {
        mHardwareDecode = enable;
    }

    /** Returns 0, or -1 for an empty url (nothing is played then). */
    public int startPlay(String url, int playType) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        mHandler.removeCallbacksAndMessages(null);
        mPlayUrl = url;
        mPlaying = true;
        postEvent(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, "play begin");
        postEvent(TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME, "first frame rendered");
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        mHandler.removeCallbacksAndMessages(null);
        mPlayUrl = null;
        mPlaying = false;
        return 0;
    }

    public void pause() {
        mPlaying = false;
    }

    public void resume() {
        mPlaying = mPlayUrl != null;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    /**
     * The broadcaster ended the stream: the engine's part, called by a test. Reports
     * PLAY_EVT_PLAY_END when a stream is open.
     */
    public void endStream() {
        if (mPlayUrl == null) {
            return;
        }
        mPlayUrl = null;
        mPlaying = false;
        postEvent(TXLiveConstants.PLAY_EVT_PLAY_END, "play end");
    }

    private void postEvent(final int event, String msg) {
        final Bundle param = new Bundle();
        param.putString(TXLiveConstants.EVT_MSG, msg);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onPlayEvent(event, param);
                }
            }
        });
    }
}
