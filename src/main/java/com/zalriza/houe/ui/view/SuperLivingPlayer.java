/*
 * Wraps a Tencent live-stream player in a layout that holds a video surface, a cover image, a
 * loading view, a top bar and a media controller, and reports user and playback actions to a host
 * callback. Construction inflates the layout, wires the click and touch listeners, and builds the
 * player with its config. The host then sets the URL and calls startPlay. Player events drive what
 * is visible: the first frame hides the cover and loading view, shows the controls and schedules a
 * toggle three seconds later, while end or disconnect brings the cover back. onResume, onPause,
 * stop and onDestroy follow the host lifecycle, and onDestroy nulls the player, so no play call
 * may follow it.
 */
package com.zalriza.houe.ui.view;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalriza.houe.EApplication;
import com.zalriza.houe.R;
import com.zalriza.houe.utils.NetUtils;
import com.zalriza.houe.utils.PicassoUtils;
import com.zalriza.houe.utils.ToastUtil;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Des: 视频播放视图
 */
public class SuperLivingPlayer extends RelativeLayout {
    private static final String TAG = "SuperVideoPlayer";

    private Context                  mContext;
    /**
     * Both start at 0 in initPlayerConfig and are passed to the player's setRenderRotation and
     * setRenderMode there.
     */
    private int                      mCurrentRenderRotation;
    private int                      mCurrentRenderMode;
    /**
     * Surface the player renders into; it is made visible at the first frame, hidden when playback
     * finishes, and nulled by onDestroy.
     */
    private TXCloudVideoView         mCloudVideoView;
    /**
     * iv_icon is the cover image, shown before the first frame and again after playback ends;
     * header_right_img is the share button.
     */
    private ImageView                iv_icon, header_right_img;
    /**
     * Read only by startPlay, so setPlayUrl must be called before it.
     */
    private String                   mPlayUrl;
    private View                     mProgressBarView;
    /**
     * Set true when the first frame renders and false when playback finishes; taps can bring the
     * controls back only while it is true.
     */
    private boolean                  isShowingController;
    private LinearLayout             mLyTop;
    private MediaController          mMediaController;
    private TextView                 header_title;
    /**
     * May be null; every call through it is null-checked.
     */
    private LivePlayCallbackImpl     mVideoPlayCallback;
    /**
     * When EXPAND, the touch listener consumes every touch on the video surface.
     */
    private MediaController.PageType mCurrPageType = MediaController.PageType.SHRINK;
    private MediaControl             mMediaControl;
    /**
     * When true, the top bar and controller stay hidden whenever the controls would be shown.
     */
    private boolean mIsShowTitle;

    private MyHandler mHandler;
    /**
     * startPlay sets it true and stop sets it false; onResume and onPause leave it unchanged.
     */
    public  boolean   isPlaying;
    /**
     * Set by the controller's play toggle: true when it pauses, false when it restarts.
     */
    public boolean  isStop;
    /**
     * Passed unchanged as the second argument of startPlay; nothing in this class changes it.
     */
    private int     mPlayType    = 0;

    private TXLivePusher      mTXLivePusher;

    /**
     * Hooks on the host side, fired from the buttons, the controller and playback events; goBack
     * comes from the top-bar back icon, while onBack comes from the media controller.
     */
    public interface LivePlayCallbackImpl {

        /**
         * 返回事件
         */
        void onBack();

        /**
         * 切换页面
         */
        void onSwitchPageType();

        /**
         * 播放完成
         */
        void onPlayFinish();

        /**
         * 显示标题 是隐藏控制条
         */
        void showTitle(boolean show);

        /**
         * 返回事件
         */
        void goBack();

        /**
         * 跳分享
         */
        void goShare();
    }

    /**
     * Each constructor runs initView, so every inflation path builds the same views and player.
     */
    public SuperLivingPlayer(Context context) {
        super(context);
        initView(context);
    }

    public SuperLivingPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SuperLivingPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     *主播端
     * 设置暂停图片
     * @param bitmap
     */
    public void setPauseImage(@Nullable Bitmap bitmap) {
        // Without a pusher the call does nothing; otherwise the pusher's config is read, given the
        // image and flag, and written back with setConfig.
        if (mTXLivePusher != null) {
            TXLivePushConfig config = mTXLivePusher.getConfig();
            config.setPauseImg(bitmap);
            config.setPauseFlag(3);
            mTXLivePusher.setConfig(config);
        }
    }

    /**
     * Replaces any earlier callback; passing null silences all callbacks because every use checks
     * for it.
     */
    public void setLivePlayCallbackImplListener(LivePlayCallbackImpl videoPlayCallback) {
        this.mVideoPlayCallback = videoPlayCallback;
    }

    /**
     * 初始化视图
     *
     * @param context
     */
    private void initView(Context context) {
        // Kept for animations, toasts and the telephony service lookup.
        mContext = context;
        // Inflating with this as the parent attaches the layout's children, so the findViewById
        // calls below find them.
        View.inflate(context, R.layout.super_vodeo_player_layout, this);
        mLyTop = (LinearLayout) findViewById(R.id.toolbar);
        // The top bar starts hidden; setType(false) or a tap after the first frame reveals it.
        mLyTop.setVisibility(View.INVISIBLE);
        // The handler holds only weak references to this view and its context.
        mHandler = new MyHandler(this, context);
        mLyTop.setBackgroundResource(0);
        ImageView back_bai = (ImageView) findViewById(R.id.header_left_img);
        back_bai.setImageResource(R.drawable.back_bai);
        back_bai.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoPlayCallback != null)
                    mVideoPlayCallback.goBack();
            }
        });
        header_right_img = (ImageView) findViewById(R.id.header_right_img);
        header_right_img.setImageResource(R.mipmap.iv_share_live);
        header_right_img.setVisibility(View.VISIBLE);
        header_right_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoPlayCallback != null)
                    mVideoPlayCallback.goShare();
            }
        });
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        header_title = (TextView) findViewById(R.id.header_title);
        header_title.setVisibility(View.GONE);
        mCloudVideoView = (TXCloudVideoView) findViewById(R.id.cloud_video_view);

        // The controller stays hidden until onRenderStart shows it at the first frame.
        mMediaController = (MediaController) findViewById(R.id.controller);
        if (mMediaController != null) {
            mMediaController.hideView();
        }
        mProgressBarView = findViewById(R.id.progressbar);
        // Gets the controller's actions: the play toggle, page switch and back.
        mMediaControl = new MediaControl();
        mMediaController.setMediaControl(mMediaControl);

        // mOnTouchVideoListener is a field initializer, so it already exists when the constructor
        // reaches initView.
        mCloudVideoView.setOnTouchListener(mOnTouchVideoListener);
        // Must run after the view lookups, because the player is bound to mCloudVideoView.
        initPlayerConfig(context);
    }

    /**
     * Creates the player, binds it to the video surface and event listener, turns on hardware
     * decoding, applies rotation and render mode, and hands over a config with cache settings and
     * a Referer header.
     */
    private void initPlayerConfig(Context context) {
        mCurrentRenderRotation = 0;
        mCurrentRenderMode = 0;
        //创建player对象
        mLivePlayer = new TXLivePlayer(context);
        //创建player config对象
        mPlayConfig = new TXLivePlayConfig();

        mPlayConfig.setAutoAdjustCacheTime(true);//设置自动调整缓存开关
        mPlayConfig.setMaxAutoAdjustCacheTime(1);//设置最大缓存时间
        //关联player对象与view控件
        mLivePlayer.setPlayerView(mCloudVideoView);
        // mITXLivePlayListener is a field initializer, which runs before the constructor body
        // calls initView, so it is not null here.
        mLivePlayer.setPlayListener(mITXLivePlayListener);
        mLivePlayer.enableHardwareDecode(true);
        mLivePlayer.setRenderRotation(mCurrentRenderRotation);
        mLivePlayer.setRenderMode(mCurrentRenderMode);

        // The header map goes into the config before setConfig, so it is handed to the player
        // together with the cache settings.
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Referer", "qcloud.com");
        mPlayConfig.setHeaders(headers);
        mLivePlayer.setConfig(mPlayConfig);
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        header_title.setText(title);
    }

    /**
     * 设置封面图片
     *
     * @param imageUrl
     */
    public void setImageUrl(String imageUrl) {
        // Loads the image through PicassoUtils into the cover view that is shown before and after
        // playback.
        PicassoUtils.loadImage(mContext, imageUrl, iv_icon);
    }

    /**
     * 设置视频路径
     *
     * @param playurl
     */
    public void setPlayUrl(String playurl) {
        // Only stores the URL; it takes effect at the next startPlay.
        this.mPlayUrl = playurl;
    }

    public void setPageType(MediaController.PageType pageType) {
        // The stored page type is what the touch listener checks to decide whether to consume
        // touches.
        mMediaController.setPageType(pageType);
        mCurrPageType = pageType;
    }

    /**
     * showTitle 为 false 时显示顶部栏，为 true 时隐藏控制条的全屏按钮
     *
     * @param showTitle
     */
    public void setType(boolean showTitle) {
        // The flag is also read by showOrHideController and onRenderStart, so it also decides
        // later show requests.
        this.mIsShowTitle = showTitle;
        if (!showTitle) {
            mLyTop.setVisibility(View.VISIBLE);
        } else {
            if (mMediaController != null) {
                mMediaController.setExpandImgGone();
            }
        }
    }

    /**
     * 隐藏封面图和控制条
     */
    public void setImageGone() {
        if (iv_icon != null) {
            iv_icon.setVisibility(View.GONE);
        }
        if (mMediaController != null) {
            mMediaController.setVisibility(View.GONE);
        }
    }

    /**
     * Resumes the player and sets the controller's icon to PLAY; isPlaying is left unchanged.
     */
    public void onResume() {
        if (mLivePlayer != null) {
            mLivePlayer.resume();
        }
        if (mMediaController != null) {
            mMediaController.setPlayState(MediaController.PlayState.PLAY);
        }
    }

    /**
     * Pauses the player and sets the controller's icon to PAUSE; isPlaying is left unchanged.
     */
    public void onPause() {
        if (mLivePlayer != null) {
            mLivePlayer.pause();
        }
        if (mMediaController != null)
            mMediaController.setPlayState(MediaController.PlayState.PAUSE);
    }

    /**
     * The player object is kept, so a later startPlay can start again, unlike after onDestroy.
     */
    public void stop() {
        if (mLivePlayer != null) {
            mLivePlayer.stopPlay(false);
        }
        if (mMediaController != null)
            mMediaController.setPlayState(MediaController.PlayState.PAUSE);
        isPlaying = false;
    }

    /**
     * Releases the player and the video surface and nulls both, so this must be the last call made
     * on the view.
     */
    public void onDestroy() {
        if (mLivePlayer != null) {
            mLivePlayer.stopPlay(true);//true代表清除最后一帧画面
            mLivePlayer = null;
        }
        if (mCloudVideoView != null) {
            mCloudVideoView.onDestroy();
            mCloudVideoView = null;
        }
        // The progress view is never nulled, so it can still be reached here.
        mProgressBarView.clearAnimation();
        mPlayConfig = null;
    }


    /**
     * The loading view is shown first and stays up until the begin-play or first-frame event hides
     * it. isPlaying is set at once, before any event arrives, and the method returns true every
     * time.
     */
    public boolean startPlay() {
        startLoadingAnimation();
        mLivePlayer.startPlay(mPlayUrl, mPlayType);
        isPlaying = true;
        return true;
    }

    /**
     * Puts the view back to its cover state; clearing isShowingController means taps cannot show
     * the controls again until the next first frame.
     */
    private void livePlayFinish() {
        stopLoadingAnimation();
        isShowingController = false;
        iv_icon.setVisibility(View.VISIBLE);
        mCloudVideoView.setVisibility(View.GONE);
        mMediaController.setVisibility(GONE);
    }

    private void startLoadingAnimation() {
        // 显示加载视图
        mProgressBarView.setVisibility(View.VISIBLE);
    }

    private void stopLoadingAnimation() {
        // 隐藏加载视图
        mProgressBarView.setVisibility(View.GONE);
    }

    /**
     * Only ACTION_DOWN toggles the controls; returning false outside EXPAND lets other handlers
     * still see the event.
     */
    private View.OnTouchListener mOnTouchVideoListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            int action = motionEvent.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    showOrHideController(mContext);
                    break;
            }
            // 全屏时消费触摸事件
            if (mCurrPageType == MediaController.PageType.EXPAND) {
                return true;
            }
            return false;
        }
    };

    /**
     * 显示或者隐藏topbar 和directionview
     *
     * @param context
     */
    private void showOrHideController(Context context) {
        // A visible controller slides out and then hides the top bar and controller and tells the
        // host showTitle(false). A hidden one slides back in only after the first frame has
        // rendered.
        if (mMediaController.getVisibility() == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_exit_from_bottom);
            animation.setAnimationListener(new AnimationImp() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    mMediaController.clearAnimation();
                    mLyTop.setVisibility(View.GONE);
                    mMediaController.setVisibility(GONE);
                    if (mVideoPlayCallback != null)
                        mVideoPlayCallback.showTitle(false);
                }
            });
            mMediaController.startAnimation(animation);
        } else {
            // Before the first frame, or after playback finishes, a tap on a hidden controller
            // does nothing.
            if (isShowingController) {
                if (mVideoPlayCallback != null)
                    mVideoPlayCallback.showTitle(true);
                mMediaController.clearAnimation();
                Animation animation = AnimationUtils.loadAnimation(context,
                        R.anim.anim_enter_from_bottom);
                mMediaController.startAnimation(animation);
                // With mIsShowTitle set, both views stay hidden, though the host still got
                // showTitle(true) above.
                if (mIsShowTitle) {
                    mLyTop.setVisibility(View.GONE);
                    mMediaController.setVisibility(GONE);
                } else {
                    mLyTop.setVisibility(View.VISIBLE);
                    mMediaController.setVisibility(VISIBLE);
                }
            }
        }
    }

    /**
     * Empty listener, so callers override only the callbacks they need, as the exit animation does
     * with onAnimationEnd.
     */
    private class AnimationImp implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * A static class with weak references, so a delayed message cannot keep the view or its
     * context alive.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<SuperLivingPlayer> mPlayer;
        private final WeakReference<Context>           mContextRef;

        public MyHandler(SuperLivingPlayer player, Context context) {
            this.mPlayer = new WeakReference<SuperLivingPlayer>(player);
            this.mContextRef = new WeakReference<Context>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            SuperLivingPlayer player = mPlayer.get();
            // A message arriving after the view or context was collected is dropped.
            if (player == null) return;
            Context context;
            if ((context = mContextRef == null ? null : mContextRef.get()) == null) return;
            //定时隐藏
            player.showOrHideController(context);
        }
    }

    //===========================================================
    // 播放器事件
    //===========================================================

    private ITXLivePlayListener mITXLivePlayListener = new ITXLivePlayListener() {
                @Override
                public void onPlayEvent(int event, Bundle param) {
                    String msg = "receive event: " + event + ", " + param.getString("EVT_MSG");
                    Log.w("receive event:", event + ", " + param.getString("EVT_MSG"));
                    // Begin-play only hides the loading view; the controls wait for the first
                    // I-frame.
                    if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
                        stopLoadingAnimation();
                    } else if (event == TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME) {
                        // Three seconds after the first frame the handler toggles the controls,
                        // which hides the ones onRenderStart shows just below, as long as they are
                        // still visible.
                        mHandler.sendEmptyMessageDelayed(0, 3000);
                        stopLoadingAnimation();
                        onRenderStart();
                        mMediaController.setPlayState(MediaController.PlayState.PLAY);
                    }
                    //已经播放结束了，直播已经结束了
                    else if (event == TXLiveConstants.PLAY_EVT_PLAY_END || event  == TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {
                        // Normal end and network disconnect are both treated as the end of the
                        // live stream: a toast, the host callback, then the cover state.
                        Toast.makeText(mContext, EApplication.getApplication().getResources().getString(R.string.state_live_ending), Toast.LENGTH_LONG).show();
                        if (mVideoPlayCallback != null)
                            mVideoPlayCallback.onPlayFinish();
                        livePlayFinish();

                    } else if (event == TXLiveConstants.PLAY_EVT_PLAY_LOADING) {
                        // Buffering mid-stream brings the loading view back until the next begin
                        // or first-frame event.
                        startLoadingAnimation();
                    }
                }

                @Override
                public void onNetStatus(Bundle status) {
                }
            }
    ;


    /**
     * Acts on controller and toolbar actions; only play toggle, page switch and back do anything.
     */
    private class MediaControl implements MediaController.MediaControlImpl, MediaToolbar.MediaToolbarImpl {


        @Override
        public void alwaysShowController() {


        }

        @Override
        public void onPlayTurn() {
            // With no network a toast is shown and the play state is left as it is.
            if (!NetUtils.isNetworkAvalible(EApplication.getApplication())) {
                ToastUtil.showToast(EApplication.getApplication(), getResources().getString(R.string.no_net_message), Toast.LENGTH_SHORT);
                return;
            }
            // Pausing goes through the outer onPause, while playing again calls startPlay, which
            // restarts from mPlayUrl instead of resuming.
            if (mLivePlayer.isPlaying()) {
                isStop = true;
                mMediaController.setPlayState(MediaController.PlayState.PAUSE);
                onPause();
            } else {
                isStop = false;
                mMediaController.setPlayState(MediaController.PlayState.PLAY);
                startPlay();
            }
        }

        @Override
        public void onPageTurn() {
            if (mVideoPlayCallback != null) {
                mVideoPlayCallback.onSwitchPageType();
            }
        }

        @Override
        public void onResolutionTurn() {
        }

        @Override
        public void onProgressTurn(MediaController.ProgressState state, int progress) {
            if (mLivePlayer == null) return;
            if (state.equals(MediaController.ProgressState.START)) {
            } else if (state.equals(MediaController.ProgressState.STOP)) {
            }
        }

        @Override
        public void onDanmaku(boolean danmakuOn) {
        }

        @Override
        public void onSnapshoot() {
        }

        @Override
        public void onMoreSetting() {
        }

        @Override
        public void onBack() {
            if (mVideoPlayCallback != null) mVideoPlayCallback.onBack();
        }
    }

    /**
     * Pauses on ringing or off-hook and resumes on idle. mLivePlayer is read once into a local so
     * every branch checks the same reference.
     */
    private void onCallStateChange(int state, int activityCount) {
        final TXLivePlayer player = mLivePlayer;
        switch (state) {
            //电话空闲
            case TelephonyManager.CALL_STATE_IDLE:
                Log.d(TAG, "CALL_STATE_IDLE");
                // activityCount starts at 0, so a resume then a stop gives 0 and idle still
                // resumes; a stop with no resume counted gives -1 and idle leaves the player
                // paused.
                if (player != null && activityCount >= 0) {
                    player.resume();
                }
                break;
            //电话接听
            case TelephonyManager.CALL_STATE_OFFHOOK:
                Log.d(TAG, "CALL_STATE_OFFHOOK");
                if (player != null) {
                    player.pause();
                }
                break;
            //电话响铃
            case TelephonyManager.CALL_STATE_RINGING:
                Log.d(TAG, "CALL_STATE_RINGING");
                if (player != null) {
                    player.pause();
                }
                break;
            default:
                break;
        }
    }

    /**
     * One object serves as both the phone-state listener and the activity lifecycle callback, so
     * the resume and stop counts it keeps go with each call-state change; it holds the player only
     * weakly.
     */
    static class TXPhoneStateListener extends PhoneStateListener implements Application.ActivityLifecycleCallbacks {
        private WeakReference<SuperLivingPlayer> mPlayer;
        int activityCount;

        public TXPhoneStateListener(SuperLivingPlayer player) {
            mPlayer = new WeakReference<SuperLivingPlayer>(player);
        }

        /**
         * Delegates to the player's private startListen, which registers this same listener;
         * nothing happens once the player has been collected.
         */
        public void startListen() {
            SuperLivingPlayer player = mPlayer.get();

            if (player != null) {
                player.startListen();
            }
        }

        public void stopListen() {
            SuperLivingPlayer player = mPlayer.get();
            if (player != null) {
                player.stopListen();
            }
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            SuperLivingPlayer player = mPlayer.get();
            if (player != null) {
                // Forwards the current resume-minus-stop count with the call state.
                player.onCallStateChange(state, activityCount);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            ++activityCount;
            Log.d(TAG, "onActivityResumed" + activityCount);
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            --activityCount;
            Log.d(TAG, "onActivityStopped" + activityCount);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }

    /**
     * Created with this, so the same instance is registered and unregistered with both telephony
     * and the application.
     */
    private TXPhoneStateListener mPhoneListener = new TXPhoneStateListener(this);

    private void stopListen() {
        // LISTEN_NONE stops call-state updates for this listener before the lifecycle callbacks
        // are unregistered.
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        tm.listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);
        if (mPhoneListener != null) {
            EApplication.getApplication().unregisterActivityLifecycleCallbacks(mPhoneListener);
        }
    }

    private void startListen() {
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // Call-state updates and activity lifecycle counting start together, and stopListen undoes
        // both.
        tm.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        EApplication.getApplication().registerActivityLifecycleCallbacks(mPhoneListener);
    }

    /**
     * Created in initPlayerConfig and nulled in onDestroy; mPlayConfig follows the same lifecycle.
     */
    private TXLivePlayer mLivePlayer;
    private TXLivePlayConfig mPlayConfig;
    /**
     * Runs at the first I-frame: the surface replaces the cover, taps may show the controls, the
     * host is told to show its title, and the controller appears unless mIsShowTitle is set.
     */
    private void onRenderStart() {
        mCloudVideoView.setVisibility(View.VISIBLE);
        iv_icon.setVisibility(GONE);
        isShowingController = true;
        if (mVideoPlayCallback != null)
            mVideoPlayCallback.showTitle(true);
        if (mIsShowTitle){
            mMediaController.setVisibility(GONE);

        }else {
            mMediaController.setVisibility(VISIBLE);
        }
        mProgressBarView.setVisibility(View.GONE);

    }
}
