/*
 * Stand-in for the LiteAV on-demand player (media engine: download, decoder and audio/video
 * output, not served). It decodes nothing: each source plays as a silent clip of CLIP_SECONDS,
 * timed by the main looper's clock. startPlay reports the clip as prepared and begun, then its
 * progress every second while it plays, then its end, on the main thread, as the engine would.
 * It keeps the state the app reads back (playing, duration, position).
 */
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXVodPlayer {
    /** Length in seconds given to every source, since the stand-in reads no media. */
    static final float CLIP_SECONDS = 60f;
    private static final long PROGRESS_INTERVAL_MS = 1000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ITXVodPlayListener mListener;
    private TXCloudVideoView mPlayerView;
    private TXVodPlayConfig mConfig;
    private int mRenderMode;
    private boolean mAutoPlay = true;
    private boolean mHardwareDecode;

    private String mPlayUrl;
    private float mDuration;
    /** Position in seconds at mClockStart. */
    private float mPosition;
    private long mClockStart;
    private boolean mPlaying;

    private final Runnable mProgressTick = new Runnable() {
        @Override
        public void run() {
            if (!mPlaying) {
                return;
            }
            float position = getCurrentPlaybackTime();
            if (position >= mDuration) {
                mPosition = mDuration;
                mPlaying = false;
                dispatch(TXLiveConstants.PLAY_EVT_PLAY_PROGRESS, "progress");
                dispatch(TXLiveConstants.PLAY_EVT_PLAY_END, "play end");
                return;
            }
            dispatch(TXLiveConstants.PLAY_EVT_PLAY_PROGRESS, "progress");
            mHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    public TXVodPlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        mPlayerView = view;
    }

    public void setConfig(TXVodPlayConfig config) {
        mConfig = config;
    }

    public void setVodListener(ITXVodPlayListener listener) {
        mListener = listener;
    }

    public void setRenderMode(int mode) {
        mRenderMode = mode;
    }

    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    public void enableHardwareDecode(boolean enable) {
        mHardwareDecode = enable;
    }

    /** Returns 0, or -1 for an empty url (nothing is played then). */
    public int startPlay(String url) {
        stopPlay(true);
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        mPlayUrl = url;
        mDuration = CLIP_SECONDS;
        mPosition = 0;
        postEvent(TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED, "prepared");
        if (mAutoPlay) {
            postEvent(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, "play begin");
            startClock();
        }
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        mHandler.removeCallbacksAndMessages(null);
        mPlayUrl = null;
        mPlaying = false;
        mPosition = 0;
        mDuration = 0;
        return 0;
    }

    public void pause() {
        if (mPlaying) {
            mPosition = getCurrentPlaybackTime();
            mPlaying = false;
            mHandler.removeCallbacks(mProgressTick);
        }
    }

    public void resume() {
        if (mPlayUrl != null && !mPlaying && mPosition < mDuration) {
            startClock();
        }
    }

    /** Moves the position to the given second, within the clip. */
    public void seek(float seconds) {
        if (mPlayUrl == null) {
            return;
        }
        mPosition = Math.max(0, Math.min(seconds, mDuration));
        mClockStart = SystemClock.uptimeMillis();
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public float getDuration() {
        return mDuration;
    }

    public float getCurrentPlaybackTime() {
        if (!mPlaying) {
            return mPosition;
        }
        float played = (SystemClock.uptimeMillis() - mClockStart) / 1000f;
        return Math.min(mDuration, mPosition + played);
    }

    /** Nothing is fetched, so the whole clip counts as buffered. */
    public float getBufferDuration() {
        return mDuration;
    }

    private void startClock() {
        mClockStart = SystemClock.uptimeMillis();
        mPlaying = true;
        mHandler.removeCallbacks(mProgressTick);
        mHandler.post(mProgressTick);
    }

    private void postEvent(final int event, final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                dispatch(event, msg);
            }
        });
    }

    private void dispatch(int event, String msg) {
        if (mListener == null) {
            return;
        }
        Bundle param = new Bundle();
        param.putString(TXLiveConstants.EVT_MSG, msg);
        if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
            int positionMs = (int) (getCurrentPlaybackTime() * 1000);
            int durationMs = (int) (mDuration * 1000);
            param.putInt(TXLiveConstants.EVT_PLAY_PROGRESS, positionMs / 1000);
            param.putInt(TXLiveConstants.EVT_PLAY_DURATION, durationMs / 1000);
            param.putInt(TXLiveConstants.EVT_PLAY_PROGRESS_MS, positionMs);
            param.putInt(TXLiveConstants.EVT_PLAY_DURATION_MS, durationMs);
            param.putInt(TXLiveConstants.EVT_PLAYABLE_DURATION_MS, durationMs);
        }
        mListener.onPlayEvent(this, event, param);
    }
}
