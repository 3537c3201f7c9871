/*
 * Stand-in for the LiteAV pusher (camera device and encoder, not served). Only the settings the
 * app reads back and sets again, and the push/preview state it switches (no camera, no stream).
 */
package com.tencent.rtmp;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePusher {
    private TXLivePushConfig mConfig = new TXLivePushConfig();

    public TXLivePusher(Context context) {
    }

    public TXLivePushConfig getConfig() {
        return mConfig;
    }

    public void setConfig(TXLivePushConfig config) {
        mConfig = config;
    }

    private TXCloudVideoView mPreview;
    private String mUrl;
    private boolean mPaused;
    private boolean mMute;
    private boolean mFrontCamera = true;

    public int startCameraPreview(TXCloudVideoView view) {
        mPreview = view;
        return 0;
    }

    public void stopCameraPreview(boolean clearLastFrame) {
        mPreview = null;
    }

    /** 0 when the push starts; -1 for an empty address. */
    public int startPusher(String url) {
        if (url == null || url.length() == 0) {
            return -1;
        }
        mUrl = url;
        mPaused = false;
        return 0;
    }

    public void stopPusher() {
        mUrl = null;
    }

    public void pausePusher() {
        mPaused = true;
    }

    public void resumePusher() {
        mPaused = false;
    }

    public void switchCamera() {
        mFrontCamera = !mFrontCamera;
    }

    /** The encoder's quality: no stream is encoded here. */
    public void setVideoQuality(int quality, boolean adjustBitrate, boolean adjustResolution) {
    }

    public void setMute(boolean mute) {
        mMute = mute;
    }
}
