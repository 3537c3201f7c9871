/*
 * Wraps a TXVodPlayer that renders into a TXCloudVideoView, together with a MediaController bar, a
 * top bar with back and share buttons, a cover image and a loading spinner. Callers store a URL
 * with setPlayUrl and start it with loadVideo. Player events then flow through mVodPlayListener,
 * which hides the cover and shows the controls on first render, pushes progress to the bar, and
 * reports info, end and errors to the page's VideoPlayCallbackImpl. The shared fields mLoadedUrl
 * and mPausedByLifecycle decide whether a later loadVideo, play tap or onResume resumes or
 * restarts. Controls hide themselves through a main-looper Handler task, and onDestroy is the
 * final call.
 */
package com.zalriza.houe.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zalriza.houe.EApplication;
import com.zalriza.houe.R;
import com.zalriza.houe.live.utils.VodRspData;
import com.zalriza.houe.utils.NetUtils;
import com.zalriza.houe.utils.PicassoUtils;
import com.zalriza.houe.utils.ToastUtil;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Des: 课程、回放的视频播放视图（点播播放器），播放事件通过 VideoPlayCallbackImpl 告诉页面
 */
public class SuperVideoPlayer extends RelativeLayout {

    /**
     * 找不到文件（点播播放器的错误码）
     */
    private static final int PLAY_ERR_FILE_NOT_FOUND = -2303;
    /**
     * Milliseconds, as taken by postDelayed, that the controller and top bar stay visible before
     * mHideControllerTask hides them.
     */
    private static final long HIDE_CONTROLLER_DELAY = 3000;

    private Context mContext;
    private TXVodPlayer mVodPlayer;
    private TXCloudVideoView mCloudVideoView;
    private MediaController mMediaController;
    private LinearLayout mLyTop;
    private ImageView iv_icon;
    private ImageView header_right_img;
    private View mProgressBarView;
    private VideoPlayCallbackImpl mVideoPlayCallback;
    /**
     * Holds the last value passed to setPageType. The video touch listener consumes touches only
     * while this is EXPAND.
     */
    private MediaController.PageType mCurrPageType = MediaController.PageType.SHRINK;

    /**
     * The URL to play next. It is set by setPlayUrl and read only when loadVideo runs, either
     * directly or from a play tap.
     */
    private String mPlayUrl;
    /**
     * 播放器里当前打开的地址；暂停后再 loadVideo 同一地址时接着播
     */
    private String mLoadedUrl;
    /**
     * When true, onProgressTurn ignores every drag and seek from the progress bar.
     */
    private boolean mIsLivePlaying;
    /**
     * 为 true 时不显示播放器自己的顶部栏（页面有自己的标题栏）
     */
    private boolean mIsShowTitle;
    /**
     * Checked on each share tap. setDismissShareIcon clears it at the same time as it hides the
     * icon.
     */
    private boolean mCanShare = true;
    /**
     * 画面开始后才能点出控制条
     */
    private boolean isShowingController;
    /**
     * onPause 时正在播放，onResume 时接着播
     */
    private boolean mPausedByLifecycle;

    /**
     * Bound to the main looper, so the hide task runs on the UI thread. onDestroy removes all of
     * its pending work.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Hiding goes through showController(false), so the top bar and the page's showTitle callback
     * are hidden together with the bar.
     */
    private final Runnable mHideControllerTask = new Runnable() {
        @Override
        public void run() {
            showController(false);
        }
    };

    /**
     * Implemented by the hosting page to receive this view's playback results and button actions.
     * Every call site checks for a null callback first, so setting one is optional.
     */
    public interface VideoPlayCallbackImpl {
        /**
         * 网络断开或播放出错
         */
        void setNetDissconnect();

        /**
         * 关闭视频
         */
        void onCloseVideo();

        /**
         * 切换横竖屏
         */
        void onSwitchPageType();

        /**
         * 控制条显示或隐藏
         */
        void showTitle(boolean show);

        /**
         * 文件不存在
         */
        void setFileNotFound();

        /**
         * 视频信息（时长等）
         */
        void onLoadVideoInfo(VodRspData vodRspData);

        /**
         * 播放完成
         */
        void onPlayFinish();

        void onBack();

        void goShare();

        void goBack();
    }

    public SuperVideoPlayer(Context context) {
        super(context);
        initView(context);
    }

    public SuperVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SuperVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Shared by all three constructors. It inflates the layout, starts the top bar invisible and
     * the spinner and controller hidden, and wires the click and touch listeners. It then creates
     * the player bound to the cloud view.
     */
    private void initView(Context context) {
        mContext = context;
        View.inflate(context, R.layout.super_vodeo_player_layout, this);
        mLyTop = (LinearLayout) findViewById(R.id.toolbar);
        // INVISIBLE keeps the bar's space in the layout until the first showController call makes
        // it VISIBLE or GONE.
        mLyTop.setVisibility(View.INVISIBLE);
        ImageView back = (ImageView) findViewById(R.id.header_left_img);
        back.setImageResource(R.drawable.back_bai);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoPlayCallback != null)
                    mVideoPlayCallback.goBack();
            }
        });
        header_right_img = (ImageView) findViewById(R.id.header_right_img);
        header_right_img.setImageResource(R.mipmap.iv_share_live);
        header_right_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCanShare && mVideoPlayCallback != null)
                    mVideoPlayCallback.goShare();
            }
        });
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        findViewById(R.id.header_title).setVisibility(View.GONE);
        mCloudVideoView = (TXCloudVideoView) findViewById(R.id.cloud_video_view);
        mProgressBarView = findViewById(R.id.progressbar);
        mProgressBarView.setVisibility(View.GONE);
        mMediaController = (MediaController) findViewById(R.id.controller);
        mMediaController.hideView();
        mMediaController.setMediaControl(mMediaControl);
        mCloudVideoView.setOnTouchListener(mOnTouchVideoListener);

        // One player per view, created here and kept for the view's whole life until onDestroy
        // stops it.
        mVodPlayer = new TXVodPlayer(context);
        mVodPlayer.setPlayerView(mCloudVideoView);
        mVodPlayer.setRenderMode(0);
        mVodPlayer.enableHardwareDecode(true);
        mVodPlayer.setVodListener(mVodPlayListener);
    }

    public void setVideoPlayCallback(VideoPlayCallbackImpl videoPlayCallback) {
        this.mVideoPlayCallback = videoPlayCallback;
    }

    /**
     * 直播：没有进度条，播完即结束
     */
    public void isLivePlaying(boolean isLivePlaying) {
        this.mIsLivePlaying = isLivePlaying;
        mMediaController.setLiveMode(isLivePlaying);
    }

    /**
     * 页面自己显示标题栏，播放器的顶部栏不再显示
     */
    public void setShowTitle() {
        // Also stops showController from touching the top bar later, so the bar stays GONE.
        mIsShowTitle = true;
        mLyTop.setVisibility(View.GONE);
    }

    /**
     * 未审核通过的视频不能分享
     */
    public void setDismissShareIcon(boolean dismiss) {
        mCanShare = !dismiss;
        // This only hides the icon. Passing false re-enables share clicks but does not make an
        // already hidden icon visible again.
        if (dismiss) {
            header_right_img.setVisibility(View.GONE);
        }
    }

    public void setImageUrl(String imageUrl) {
        PicassoUtils.loadImage(mContext, imageUrl, iv_icon);
    }

    /**
     * 预约中的直播：只显示封面
     */
    public void setPreShowView() {
        // Shows only the cover and clears isShowingController, so taps on the video do nothing
        // until a render-start event sets it again.
        iv_icon.setVisibility(View.VISIBLE);
        mCloudVideoView.setVisibility(View.GONE);
        mMediaController.setVisibility(View.GONE);
        isShowingController = false;
    }

    public void setPageType(MediaController.PageType pageType) {
        mMediaController.setPageType(pageType);
        mCurrPageType = pageType;
    }

    /**
     * 只记下地址，loadVideo 时播放
     */
    public void setPlayUrl(String playUrl) {
        this.mPlayUrl = playUrl;
    }

    /**
     * 播放 setPlayUrl 的地址；同一地址暂停过则接着播
     */
    public void loadVideo() {
        // A null or empty URL is reported as file-not-found instead of being passed to the player.
        if (TextUtils.isEmpty(mPlayUrl)) {
            if (mVideoPlayCallback != null)
                mVideoPlayCallback.setFileNotFound();
            return;
        }
        // A new load cancels any pending lifecycle resume, so a later onResume does not resume a
        // second time.
        mPausedByLifecycle = false;
        // This is the resume path. If the URL is the one already opened, the player is not
        // playing, and the duration is known (greater than 0), the video is paused part-way, so it
        // continues instead of restarting from the beginning.
        if (mPlayUrl.equals(mLoadedUrl) && !mVodPlayer.isPlaying() && mVodPlayer.getDuration() > 0) {
            mVodPlayer.resume();
            mMediaController.setPlayState(MediaController.PlayState.PLAY);
            return;
        }
        mProgressBarView.setVisibility(View.VISIBLE);
        // Recorded before startPlay so that the PREPARED event can report this URL. A non-zero
        // return code clears it again and reports file-not-found.
        mLoadedUrl = mPlayUrl;
        mVodPlayer.setAutoPlay(true);
        if (mVodPlayer.startPlay(mPlayUrl) != 0) {
            mLoadedUrl = null;
            mProgressBarView.setVisibility(View.GONE);
            if (mVideoPlayCallback != null)
                mVideoPlayCallback.setFileNotFound();
        }
    }

    /**
     * 暂停
     *
     * @param isShowController 是否显示控制条
     */
    public void pausePlay(boolean isShowController) {
        mVodPlayer.pause();
        mMediaController.setPlayState(MediaController.PlayState.PAUSE);
        // The controls are shown or hidden only once rendering has started. Before that, pausing
        // leaves the bar as it is.
        if (isShowingController) {
            showController(isShowController);
        }
    }

    /**
     * 暂停后继续播放（如确认用流量后）
     */
    public void goOnPlay() {
        // Clears the lifecycle flag so that a following onResume does not resume a second time.
        mPausedByLifecycle = false;
        mVodPlayer.resume();
        mMediaController.setPlayState(MediaController.PlayState.PLAY);
    }

    public void onPause() {
        // Only a video that is actually playing is paused and flagged, so onResume never starts a
        // video the user had paused.
        if (mVodPlayer != null && mVodPlayer.isPlaying()) {
            mVodPlayer.pause();
            mPausedByLifecycle = true;
            mMediaController.setPlayState(MediaController.PlayState.PAUSE);
        }
    }

    public void onResume() {
        if (mVodPlayer != null && mPausedByLifecycle) {
            mPausedByLifecycle = false;
            mVodPlayer.resume();
            mMediaController.setPlayState(MediaController.PlayState.PLAY);
        }
    }

    public void stop() {
        // Clearing mLoadedUrl means the next play tap or loadVideo opens the URL afresh instead of
        // resuming.
        mVodPlayer.stopPlay(false);
        mLoadedUrl = null;
        mPausedByLifecycle = false;
        mMediaController.setPlayState(MediaController.PlayState.PAUSE);
    }

    /**
     * 之后不能再播放
     */
    public void onDestroy() {
        // Drops any pending hide task so it cannot run on a destroyed view. The listener is
        // detached before stopping, so no later events reach the page.
        mHandler.removeCallbacksAndMessages(null);
        if (mVodPlayer != null) {
            mVodPlayer.setVodListener(null);
            mVodPlayer.stopPlay(true);
        }
        mLoadedUrl = null;
        mPausedByLifecycle = false;
        if (mCloudVideoView != null) {
            mCloudVideoView.onDestroy();
        }
    }

    /**
     * Runs on PLAY_BEGIN and on the first I-frame, so it can run twice per start. Repeating it
     * changes nothing except restarting the hide timer.
     */
    private void onRenderStart() {
        mProgressBarView.setVisibility(View.GONE);
        mCloudVideoView.setVisibility(View.VISIBLE);
        iv_icon.setVisibility(View.GONE);
        isShowingController = true;
        mMediaController.setPlayState(MediaController.PlayState.PLAY);
        showController(true);
    }

    /**
     * Clears mLoadedUrl so that a later play tap reloads from the start. It cancels the hide timer
     * and returns the view to the cover image before telling the page.
     */
    private void onPlayEnd() {
        isShowingController = false;
        mLoadedUrl = null;
        mHandler.removeCallbacks(mHideControllerTask);
        mMediaController.setPlayState(MediaController.PlayState.PAUSE);
        mMediaController.setVisibility(View.GONE);
        mProgressBarView.setVisibility(View.GONE);
        iv_icon.setVisibility(View.VISIBLE);
        if (mVideoPlayCallback != null)
            mVideoPlayCallback.onPlayFinish();
    }

    /**
     * Removes any pending hide first, so at most one timer exists. Each show posts a new 3000 ms
     * hide, while hiding leaves no timer behind.
     */
    private void showController(boolean show) {
        mHandler.removeCallbacks(mHideControllerTask);
        mMediaController.setVisibility(show ? View.VISIBLE : View.GONE);
        // The top bar follows the controller only while the page has not taken over the title
        // through setShowTitle.
        if (!mIsShowTitle) {
            mLyTop.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if (mVideoPlayCallback != null)
            mVideoPlayCallback.showTitle(show);
        if (show) {
            mHandler.postDelayed(mHideControllerTask, HIDE_CONTROLLER_DELAY);
        }
    }

    private OnTouchListener mOnTouchVideoListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Each finger-down toggles the controls, but only after rendering has started.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && isShowingController) {
                showController(mMediaController.getVisibility() != View.VISIBLE);
            }
            // 全屏时消费触摸事件
            return mCurrPageType == MediaController.PageType.EXPAND;
        }
    };

    //===========================================================
    // 播放器事件
    //===========================================================

    private ITXVodPlayListener mVodPlayListener = new ITXVodPlayListener() {
        @Override
        public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
            switch (event) {
                case TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED:
                    // The info is built only when a callback exists. Its URL is the one recorded
                    // by loadVideo.
                    if (mVideoPlayCallback != null) {
                        VodRspData data = new VodRspData();
                        data.url = mLoadedUrl;
                        data.duration = (int) player.getDuration();
                        mVideoPlayCallback.onLoadVideoInfo(data);
                    }
                    break;
                case TXLiveConstants.PLAY_EVT_PLAY_BEGIN:
                case TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME:
                    onRenderStart();
                    break;
                case TXLiveConstants.PLAY_EVT_PLAY_PROGRESS:
                    int progressMs = param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS_MS);
                    int durationMs = param.getInt(TXLiveConstants.EVT_PLAY_DURATION_MS);
                    int playableMs = param.getInt(TXLiveConstants.EVT_PLAYABLE_DURATION_MS);
                    // Checking durationMs prevents a division by zero before the duration is
                    // known. The long multiply stops progressMs * 100 from overflowing int.
                    // Example: progress 30000 with duration 120000 gives 25, and playable 60000
                    // gives 50.
                    if (durationMs > 0) {
                        mMediaController.setProgressBar((int) (progressMs * 100L / durationMs), (int) (playableMs * 100L / durationMs));
                    }
                    // The text shows whole seconds, truncated, so 30999 ms becomes 30.
                    mMediaController.setPlayProgressTxt(progressMs / 1000, durationMs / 1000);
                    break;
                case TXLiveConstants.PLAY_EVT_PLAY_LOADING:
                    // In this listener, the spinner is hidden again only by onRenderStart,
                    // onPlayEnd or the two error cases below.
                    mProgressBarView.setVisibility(View.VISIBLE);
                    break;
                case TXLiveConstants.PLAY_EVT_PLAY_END:
                    onPlayEnd();
                    break;
                case TXLiveConstants.PLAY_ERR_NET_DISCONNECT:
                    mProgressBarView.setVisibility(View.GONE);
                    if (mVideoPlayCallback != null)
                        mVideoPlayCallback.setNetDissconnect();
                    break;
                case PLAY_ERR_FILE_NOT_FOUND:
                    mProgressBarView.setVisibility(View.GONE);
                    if (mVideoPlayCallback != null)
                        mVideoPlayCallback.setFileNotFound();
                    break;
            }
        }

        @Override
        public void onNetStatus(TXVodPlayer player, Bundle status) {
        }
    };

    /**
     * 控制条的操作
     */
    private MediaController.MediaControlImpl mMediaControl = new MediaController.MediaControlImpl() {
        @Override
        public void alwaysShowController() {
            // showController posts a hide task, so removing it straight afterwards keeps the
            // controls on screen with no timeout.
            showController(true);
            mHandler.removeCallbacks(mHideControllerTask);
        }

        @Override
        public void onPlayTurn() {
            // With no network, the tap only shows a toast and the play state stays as it was.
            if (!NetUtils.isNetworkAvalible(EApplication.getApplication())) {
                ToastUtil.showToast(EApplication.getApplication(), getResources().getString(R.string.no_net_message), Toast.LENGTH_SHORT);
                return;
            }
            // There are three states. Playing pauses and shows the bar. Opened but paused resumes.
            // Nothing opened (first play, or after stop or end) loads mPlayUrl.
            if (mVodPlayer.isPlaying()) {
                pausePlay(true);
            } else if (mLoadedUrl != null) {
                goOnPlay();
            } else {
                loadVideo();
            }
        }

        @Override
        public void onPageTurn() {
            if (mVideoPlayCallback != null)
                mVideoPlayCallback.onSwitchPageType();
        }

        @Override
        public void onResolutionTurn() {
        }

        @Override
        public void onProgressTurn(MediaController.ProgressState state, int progress) {
            // Live playback ignores every drag and seek.
            if (mIsLivePlaying) {
                return;
            }
            // Starting a drag holds the controls open, and releasing restarts the auto-hide timer.
            // Any other state seeks; for example, progress 40 on a 300-second video seeks to 120.
            if (state == MediaController.ProgressState.START) {
                mHandler.removeCallbacks(mHideControllerTask);
            } else if (state == MediaController.ProgressState.STOP) {
                mHandler.postDelayed(mHideControllerTask, HIDE_CONTROLLER_DELAY);
            } else {
                // progress 是百分比，getDuration 的单位是秒
                mVodPlayer.seek(progress * mVodPlayer.getDuration() / 100);
            }
        }
    };
}
