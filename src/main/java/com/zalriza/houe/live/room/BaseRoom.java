/*
 * Owns one TXLivePusher and its config, created lazily by initVedio or by startPushStream, and
 * tracks in mIsPushing whether a push started successfully. switchCamera, setMute, the preview
 * methods and setPauseImage do nothing until the pusher exists. mIsPushing gates pause, resume and
 * stop, so those pusher calls only happen after startPusher returned 0; stopLocalPreview and
 * stopPushStream reset it. Push results reach the callback through a Handler on the main looper,
 * so callers get them on the UI thread even when startPushStream runs on another thread.
 */
package com.zalriza.houe.live.room;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.zalriza.houe.live.liveroom.ILiveRoomListener;

/**
 * 直播间的推流部分：摄像头预览、推流、切换摄像头、静音、切到后台
 */
public class BaseRoom {

    /**
     * 推流在后台时显示暂停图片、不推声音（垫片图 + 静音）
     */
    private static final int PAUSE_FLAG_PAUSE_VIDEO_AND_AUDIO = 3;

    public interface PusherStreamCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    public interface JoinGroupCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    protected Context mContext;
    protected ILiveRoomListener mRoomListener;
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    protected TXLivePusher mTXLivePusher;
    protected TXLivePushConfig mTXLivePushConfig;
    protected boolean mIsPushing;

    public BaseRoom(Context context) {
        // Keeps the application context when there is one, so this object does not hold an
        // Activity alive; the given context is used only as a fallback.
        this.mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLiveRoomListener(ILiveRoomListener listener) {
        this.mRoomListener = listener;
    }

    /**
     * 创建推流器
     */
    public void initVedio(Context context) {
        // Guarded so repeated calls keep the existing pusher and its config instead of replacing
        // them.
        if (mTXLivePusher == null) {
            mTXLivePusher = new TXLivePusher(context);
            mTXLivePushConfig = new TXLivePushConfig();
            mTXLivePusher.setConfig(mTXLivePushConfig);
        }
    }

    public void startLocalPreview(TXCloudVideoView videoView) {
        if (mTXLivePusher != null) {
            mTXLivePusher.startCameraPreview(videoView);
        }
    }

    /**
     * 停止预览，正在推流时一起停止
     */
    public void stopLocalPreview() {
        if (mTXLivePusher != null) {
            mTXLivePusher.stopCameraPreview(true);
            if (mIsPushing) {
                mTXLivePusher.stopPusher();
                mIsPushing = false;
            }
        }
    }

    /**
     * 切到后台时推流显示的图片
     */
    public void setPauseImage(Bitmap bitmap) {
        if (mTXLivePusher != null) {
            // Takes the pusher's current config, changes it, and hands it back with setConfig so
            // the pusher gets the new pause image and flag.
            TXLivePushConfig config = mTXLivePusher.getConfig();
            config.setPauseImg(bitmap);
            config.setPauseFlag(PAUSE_FLAG_PAUSE_VIDEO_AND_AUDIO);
            mTXLivePusher.setConfig(config);
        }
    }

    /**
     * 开始推流
     *
     * @param pushUrl 推流地址
     * @param type    推流的画质类型
     */
    public void startPushStream(String pushUrl, int type, final PusherStreamCallback callback) {
        if (mTXLivePusher == null) {
            // Falls back to mContext, the application context, when initVedio has not been called
            // first.
            initVedio(mContext);
        }
        mTXLivePusher.setVideoQuality(type, false, false);
        final int ret = mTXLivePusher.startPusher(pushUrl);
        // Only a zero return counts as pushing, so after a failed start, pause, resume and stop
        // skip the pusher.
        mIsPushing = ret == 0;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null callback is allowed; the result is then dropped, but mIsPushing has
                // already been set.
                if (callback == null) {
                    return;
                }
                if (ret == 0) {
                    callback.onSuccess();
                } else {
                    callback.onError(ret, "推流失败[" + ret + "]");
                }
            }
        });
    }

    public void switchCamera() {
        if (mTXLivePusher != null) {
            mTXLivePusher.switchCamera();
        }
    }

    public void setMute(boolean mute) {
        if (mTXLivePusher != null) {
            mTXLivePusher.setMute(mute);
        }
    }

    /**
     * 切到后台：推流显示暂停图片
     */
    public void switchToBackground() {
        if (mTXLivePusher != null && mIsPushing) {
            mTXLivePusher.pausePusher();
        }
    }

    public void switchToForeground() {
        if (mTXLivePusher != null && mIsPushing) {
            mTXLivePusher.resumePusher();
        }
    }

    /**
     * 停止推流
     */
    protected void stopPushStream() {
        if (mTXLivePusher != null && mIsPushing) {
            mTXLivePusher.stopPusher();
        }
        // Reset even when no pusher exists, so the flag never stays true after this call.
        mIsPushing = false;
    }
}
