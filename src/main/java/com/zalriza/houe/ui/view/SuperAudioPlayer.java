/*
 * Plays one audio URL through TXVodPlayer inside an inflated layout that holds a cover image and
 * an AudioController. It also pulls play info for a queue of VideoFileInfo entries through
 * TXCVodPlayerNetApi. Controller clicks and seeks arrive through ControllerListener, which calls
 * the play, pause and resume methods; those keep the player, the controller's PLAY/PAUSE state and
 * a one-second progress Timer in step. The Timer thread only posts message 11, so every controller
 * update runs on the thread whose Looper the MessageHandler took when all three constructors ran
 * initViews. When registered, PhoneLifecycleListener pauses playback on a ringing or off-hook
 * call, and onPlayComplete detaches the listeners and notifies the PlayCallback.
 */
package com.zalriza.houe.ui.view;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zalriza.houe.EApplication;
import com.zalriza.houe.R;
import com.zalriza.houe.utils.NetUtils;
import com.zalriza.houe.utils.PicassoUtils;
import com.zalriza.houe.utils.ToastUtil;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Audio player view built on TXVodPlayer with a cover image and an AudioController bar. Progress
 * ticks come from a Timer and are handed to the UI through this player's messageHandler.
 */
public class SuperAudioPlayer extends RelativeLayout {

    private final String logTag = "SuperVideoPlayer";

    PlayCallback playCallback;
    Context context;
    AudioController audioController ;

    /**
     * Set once getNextInfo has issued a play-info request; while it is true, further getNextInfo
     * calls return without taking anything from the queue.
     */
    boolean isRequesting = false;
    /**
     * Queue of pending files: getNextInfo takes entries from the front, and setVideoListInfo
     * replaces the contents in place, so this list object is never swapped.
     */
    private ArrayList<com.zalriza.houe.live.utils.VideoFileInfo> videoList;

    TXVodPlayer vodPlayer;
    private TXVodPlayConfig vodConfig;
    private boolean isReady;
    /**
     * While true, startProgressTimer schedules nothing.
     */
    private boolean isStopped;
    private boolean autoPlayEnabled = true;

    private ImageView coverImage;

    private String playUrl;
    /**
     * Created lazily by startProgressTimer and set back to null by cancelProgressTimer, because a
     * cancelled Timer or TimerTask cannot be scheduled again.
     */
    private Timer progressTimer;
    private ProgressTask progressTask;

    /**
     * One per instance; initViews creates it bound to this player.
     */
    private MessageHandler messageHandler;
    private ControllerListener controllerListener = new ControllerListener();
    /**
     * Attached again in setPlayUrl because onPlayComplete detaches it.
     */
    private ITXVodPlayListener vodListener = new SuperAudioPlayerVodListener(this);

    private com.zalriza.houe.live.utils.TXCVodPlayerNetApi netApi = new com.zalriza.houe.live.utils.TXCVodPlayerNetApi();
    private com.zalriza.houe.live.utils.VodNetApiListener netCallback = new SuperAudioPlayerNetListener(this);

    private ArrayList<Object> plugList;
    private boolean isCompleted;

    /**
     * Holds this player only weakly; stopPhoneListener detaches it from the telephony service and
     * from the application's lifecycle callbacks.
     */
    PhoneLifecycleListener phoneListener = new PhoneLifecycleListener(this);

    public SuperAudioPlayer(Context context) {
        super(context);
        initViews(context);
    }

    public SuperAudioPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SuperAudioPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Root of external storage; initViews puts the player cache in its txcache folder.
     */
    public String getInnerSDCardPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    public void setAudioPlayCallback(PlayCallback playCallback) {
        this.playCallback = playCallback;
    }

    public void setImageUrl(String url) {
        PicassoUtils.loadImage(context, url, coverImage);
    }

    /**
     * Restarts the player on the new URL. The vod listener is reattached because onPlayComplete
     * clears it, the completion flag is reset, and the current stream is stopped before the new
     * one starts. Auto-play starts the stream as soon as it loads, and the controller's loading
     * indicator stays until onVideoPrepared or onPlayComplete hides it.
     */
    public void setPlayUrl(String url) {
        playUrl = url;

        vodPlayer.setVodListener(vodListener);
        vodPlayer.enableHardwareDecode(true);
        isCompleted = false;
        vodPlayer.stopPlay(true);
        vodPlayer.setAutoPlay(true);
        vodPlayer.startPlay(url);
        showLoading(false);
    }

    /**
     * Takes the next queued file and asks netApi for its play info; returns quietly when the queue
     * is empty or a request is outstanding. The entry is removed before its appId is parsed, so a
     * non-numeric appId drops that entry after the toast.
     */
    public void getNextInfo() {
        if (videoList == null || videoList.size() == 0) {
            return;
        }
        if (isRequesting) {
            Log.d(logTag, "wait mNetApi done");
            return;
        }
        com.zalriza.houe.live.utils.VideoFileInfo videoInfo = videoList.remove(0);
        try {
            netApi.setListener(netCallback);
            netApi.getPlayInfo(Integer.parseInt(videoInfo.appId), videoInfo.fileId, null, null, -1, null);
            // The appId is parsed before getPlayInfo is called, so a parse failure never reaches
            // this line and the flag stays false for the next call.
            isRequesting = true;
        } catch (NumberFormatException e) {
            Toast.makeText(context, "请输入正确的AppId", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies the given entries into the existing queue and discards whatever was pending; a null
     * argument makes addAll fail after the queue has already been cleared.
     */
    public void setVideoListInfo(ArrayList<com.zalriza.houe.live.utils.VideoFileInfo> videoList) {
        this.videoList.clear();
        this.videoList.addAll(videoList);
    }

    private void showLoading(Boolean message) {
        audioController.setLoadingVisibility(VISIBLE);
        audioController.setBackgroundResource(android.R.color.transparent);
    }

    /**
     * The layout must be inflated before the cover and controller lookups. The player gets its
     * cache config (at most 5 items under txcache), render mode and listener before any URL is
     * set. The handler is built last, on the constructing thread, so progress messages are handled
     * there.
     */
    private void initViews(Context context) {
        this.context = context;
        inflate(context, R.layout.super_video_player_layout, this);
        coverImage = (ImageView) findViewById(R.id.iv_cover_image_view);
        audioController = (AudioController) findViewById(R.id.audioController);
        audioController.setMediaControl(controllerListener);

        vodPlayer = new TXVodPlayer(context);
        vodConfig = new TXVodPlayConfig();
        vodConfig.setCacheFolderPath(getInnerSDCardPath() + "/txcache");
        vodConfig.setMaxCacheItems(5);
        vodPlayer.setConfig(vodConfig);

        vodPlayer.setRenderMode(1);
        vodPlayer.setVodListener(vodListener);
        vodPlayer.enableHardwareDecode(true);

        plugList = new ArrayList<>();
        videoList = new ArrayList<>();
        messageHandler = new MessageHandler(this, context);
    }

    // 监听来电状态，并统计 Activity 的 resume/stop 次数
    static class PhoneLifecycleListener extends PhoneStateListener implements Application.ActivityLifecycleCallbacks {
        /**
         * Weak, so a listener still held by the telephony service or the application does not keep
         * the view alive.
         */
        private WeakReference<SuperAudioPlayer> mPlayerRef;
        /**
         * Counts resumes minus stops, not live activities. The IDLE branch of handleCallStateChange
         * resumes playback only while this stays at 0 or above.
         */
        int activityCount;

        public PhoneLifecycleListener(SuperAudioPlayer player) {
            mPlayerRef = new WeakReference<SuperAudioPlayer>(player);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Paired with the decrement in onActivityStopped: an activity that is resumed once and
            // stopped once leaves the count where it started.
            ++activityCount;
            Log.d("SuperVideoPlayer", "onActivityResumed" + activityCount);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            --activityCount;
            Log.d("SuperVideoPlayer", "onActivityStopped" + activityCount);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        boolean hasNoActivities() {
            return activityCount < 0;
        }


        /**
         * Called from onPlayComplete; does nothing once the player has been garbage-collected.
         */
        public void releasePlayer() {
            SuperAudioPlayer refPlayer = mPlayerRef.get();
            if (refPlayer != null) {
                refPlayer.stopPhoneListener();
            }
        }

        /**
         * Forwards every call-state change together with the current resume/stop count.
         */
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            SuperAudioPlayer player = mPlayerRef.get();
            if (player != null) {
                player.handleCallStateChange(state, activityCount);
            }
        }
    }

    /**
     * Pauses on a ringing or off-hook call and resumes when the line goes idle. Example: after one
     * resume and two stops the count is -1, so an idle line leaves playback paused.
     */
    private void handleCallStateChange(int state, int activityCount) {
        final TXVodPlayer player = vodPlayer;
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                Log.d(logTag, "CALL_STATE_IDLE");
                if (player != null && activityCount >= 0) {
                    player.resume();
                }
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                Log.d(logTag, "CALL_STATE_OFFHOOK");
                if (player != null) {
                    player.pause();
                }
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                Log.d(logTag, "CALL_STATE_RINGING");
                if (player != null) {
                    player.pause();
                }
        }
    }

    /**
     * Receives both controller and toolbar events; only play, seek, rewind and forward do
     * anything, and the toolbar and back actions are empty.
     */
    private class ControllerListener implements AudioController.MediaControl, MediaToolbar.ToolbarListener {

        @Override
        public void onPlayClick() {
            // With no network the click only shows a toast, and the play state stays as it was.
            if (!NetUtils.isNetworkAvalible(EApplication.getInstance())) {
                ToastUtil.showToast(EApplication.getInstance(), getResources().getString(R.string.no_available_network), Toast.LENGTH_SHORT);
                return;
            }
            // Pausing keeps the controller visible and stops progress ticks; resuming restarts the
            // ticks and schedules message 10.
            if (vodPlayer.isPlaying()) {
                SuperAudioPlayer.this.pauseAndSetControls(true);
            } else {
                SuperAudioPlayer.this.resumePlayback();
            }
        }

        @Override
        public void onToolbarAction() {
        }

        @Override
        public void onBackClick() {
        }


        @Override
        public void onSeek(AudioController.SeekState seekState, int seekProgress) {
            if (vodPlayer == null) {
                return;
            }
            // While the user drags, the pending message 10 is removed so it cannot fire mid-seek;
            // on release, scheduleHide posts it again.
            if (seekState.equals(AudioController.SeekState.START)) {
                messageHandler.removeMessages(10);
            } else if (seekState.equals(AudioController.SeekState.STOP)) {
                scheduleHide();
            } else {
                // Progress is a percentage of the duration: 50 on a track of duration 200 seeks to
                // position 100.
                float position = seekProgress * vodPlayer.getDuration() / 100;
                vodPlayer.seek(position);
                updateSeekPosition();
            }
        }

        @Override
        public void onRewind() {
            // playCallback is used without a null check, so setAudioPlayCallback must be called
            // before the rewind or forward buttons are used.
            playCallback.onPrevious();
        }

        @Override
        public void onForward() {
            playCallback.onNext();
        }


    }

    /**
     * Static, with weak references, so queued or delayed messages do not keep the view or its
     * context alive; messages for a collected player are dropped.
     */
    private static class MessageHandler extends Handler {
        private final WeakReference<SuperAudioPlayer> playerRef;

        private final WeakReference<Context> contextRef;

        public MessageHandler(SuperAudioPlayer player, Context context) {
            playerRef = new WeakReference<>(player);
            contextRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            SuperAudioPlayer playerObj = playerRef.get();
            if (playerObj == null) {
                return;
            }

            switch (msg.what) {

                // 定时刷新播放时间和进度
                case 11:
                    // Message 11 comes from ProgressTask once a second; it refreshes the time text
                    // first, then the progress bar.
                    playerObj.updateSeekPosition();
                    playerObj.updateProgress();
                    break;

                // 延时隐藏控制栏的消息
                case 10:
                    if (contextRef == null) {
                        return;
                    }
                    Context context = this.contextRef.get();
                    break;
            }
        }
    }

    /**
     * Converts duration, position and buffered amount to milliseconds (times 1000), then to
     * percentages. For example, duration 200.0 and position 50.0 become 200000 and 50000, so pos
     * is 100 * 50000 / 200000 = 25. Nothing is sent while duration is 0 or less, which also avoids
     * dividing by zero.
     */
    private void updateProgress() {
        int duration = (int) (vodPlayer.getDuration() * 1000);
        int position = (int) (vodPlayer.getCurrentPlaybackTime() * 1000);
        int bufferDuration = (int) (vodPlayer.getBufferDuration() * 1000);
        if (duration > 0) {
            int pos = 100 * position / duration;
            int bufferPos = 100 * bufferDuration / duration;
            audioController.updateProgress(pos, bufferPos);
        }
    }

    /**
     * Passes position and duration in milliseconds, using the same times-1000 conversion as
     * updateProgress.
     */
    private void updateSeekPosition() {
        int duration = (int) (vodPlayer.getDuration() * 1000);
        int position = (int) (vodPlayer.getCurrentPlaybackTime() * 1000);
        audioController.updateTime(position, duration);
    }

    /**
     * Runs on the Timer's own thread, so it only posts message 11 and leaves all view work to
     * messageHandler.
     */
    private class ProgressTask extends TimerTask {
        @Override
        public void run() {
            messageHandler.sendEmptyMessage(11);
        }
    }

    /**
     * Once the stream is ready, the cover image and loading indicator are hidden and the
     * controller is shown.
     */
    final void onVideoPrepared() {
        coverImage.setVisibility(GONE);

        isReady = true;
        audioController.setVisibility(VISIBLE);
        audioController.setLoadingVisibility(GONE);
    }

    /**
     * The vod listener is detached, so no further events reach this player until setPlayUrl
     * attaches it again. Progress ticks stop, the controller is shown and reset to the duration in
     * milliseconds, the PlayCallback is told, and the phone listener is released.
     */
    final void onPlayComplete() {
        isCompleted = true;
        audioController.setLoadingVisibility(GONE);
        vodPlayer.setVodListener(null);
        cancelProgressTimer();
        setControlsVisible(true);

        if (audioController != null) {
            audioController.reset((int) (vodPlayer.getDuration() * 1000));
        }

        if (playCallback != null) {
            playCallback.onPlayFinished();
        }
        if (phoneListener != null) {
            phoneListener.releasePlayer();
        }
    }

    /**
     * Acts only on the controller side: starts progress ticks if there are none, schedules message
     * 10 and shows the PLAY state. The stream itself is started by setPlayUrl.
     */
    public void play() {
        if (progressTimer == null) {
            startProgressTimer();
        }

        scheduleHide();
        audioController.setPlayState(AudioController.PlayState.PLAY);

    }

    /**
     * Stops the stream and the progress ticks, leaves the controller visible in PAUSE state, and
     * clears the net listener that getNextInfo set.
     */
    public void stopPlayback() {
        audioController.setPlayState(AudioController.PlayState.PAUSE);
        setControlsVisible(true);
        cancelProgressTimer();
        vodPlayer.stopPlay(false);
        netApi.setListener(null);
    }

    /**
     * Pause with null checks that leaves the progress timer and controller visibility alone,
     * unlike pauseAndSetControls.
     */
    public void pausePlayback() {
        if (vodPlayer != null) {
            vodPlayer.pause();
        }
        if (audioController != null) {
            audioController.setPlayState(AudioController.PlayState.PAUSE);
        }
    }

    /**
     * If ticks are already running, the schedule call inside startProgressTimer throws
     * IllegalStateException, which that method swallows, so the existing timer keeps ticking.
     */
    public void resumePlayback() {
        vodPlayer.resume();
        audioController.setPlayState(AudioController.PlayState.PLAY);
        scheduleHide();
        startProgressTimer();
    }

    /**
     * Null-checked counterpart of pausePlayback; it neither restarts progress ticks nor schedules
     * message 10.
     */
    public void continuePlayback() {
        if (vodPlayer != null) {
            vodPlayer.resume();
        }
        if (audioController != null) {
            audioController.setPlayState(AudioController.PlayState.PLAY);
        }
    }

    /**
     * bottomBack decides whether the controller stays visible after the pause.
     */
    public void pauseAndSetControls(boolean bottomBack) {
        vodPlayer.pause();
        audioController.setPlayState(AudioController.PlayState.PAUSE);
        setControlsVisible(bottomBack);
        cancelProgressTimer();
    }

    /**
     * The pending message 10 is removed first, so a delayed message cannot follow this explicit
     * change, and any running animation is cleared before the visibility is set.
     */
    private void setControlsVisible(boolean visible) {
        try {
            messageHandler.removeMessages(10);
            audioController.clearAnimation();
            audioController.setVisibility(visible ? VISIBLE : GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removing before posting keeps at most one message 10 pending, so each call restarts the 4000
     * ms delay; nothing is posted when isAutoPlay() returns false.
     */
    private void scheduleHide() {
        if (isAutoPlay()) {
            messageHandler.removeMessages(10);
            messageHandler.sendEmptyMessageDelayed(10, 4000);
        }
    }

    /**
     * Repeated calls change nothing further; both fields end up null, so the next start builds new
     * objects.
     */
    private void cancelProgressTimer() {
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    /**
     * Ticks begin at once and repeat every 1000 ms.
     */
    private void startProgressTimer() {
        try {
            if (!isStopped) {
                if (progressTimer == null) {
                    progressTimer = new Timer();
                }

                if (progressTask == null) {
                    progressTask = new ProgressTask();
                }

                progressTimer.schedule(progressTask, 0, 1000);
            }
        } catch (Exception e) {
        }
    }

    /**
     * onNext and onPrevious are called from the controller's forward and rewind buttons, and
     * onPlayFinished from onPlayComplete.
     */
    public interface PlayCallback {
        void onNext();

        void onPrevious();

        void onPlayFinished();

        void onPausePlay();

        void onResumePlay();

    }

    /**
     * LISTEN_NONE stops call-state callbacks to phoneListener; its lifecycle callbacks are then
     * removed from the application.
     */
    private void stopPhoneListener() {
        ((TelephonyManager) context.getSystemService(
                Context.TELEPHONY_SERVICE)).listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        if (phoneListener != null) {
            EApplication.getInstance().unregisterActivityLifecycleCallbacks(phoneListener);
        }
    }

    public boolean isAutoPlay() {
        return autoPlayEnabled;
    }
}
