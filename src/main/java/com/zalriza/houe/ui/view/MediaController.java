/*
 * Bottom bar of a video player, inflated from a layout: it shows play state, a 0-100 progress and
 * buffer bar, elapsed and total time, and a full-screen toggle. Taps and seek drags are not acted
 * on here but forwarded to one MediaControlImpl set by the host, which calls the setters back to
 * update what is shown. Until a control is set, clicks do nothing and drags move only the seek bar
 * itself.
 */
package com.zalriza.houe.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalriza.houe.R;

import java.util.Locale;

/**
 * 视频播放器底部的控制条：播放/暂停、进度、时间、全屏切换
 */
public class MediaController extends FrameLayout implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    private ImageView mPlayImg;
    private SeekBar mProgressSeekBar;
    private TextView mTimeTxt;
    private TextView mExpandTxt;

    private MediaControlImpl mMediaControl;

    public enum PlayState {
        PLAY, PAUSE
    }

    public enum PageType {
        EXPAND, SHRINK
    }

    public enum ProgressState {
        START, DOING, STOP
    }

    /**
     * Callbacks to the player; of these, only onPlayTurn, onPageTurn and onProgressTurn are called
     * from this class.
     */
    public interface MediaControlImpl {
        void alwaysShowController();

        void onPlayTurn();

        void onPageTurn();

        void onResolutionTurn();

        void onProgressTurn(ProgressState state, int progress);
    }

    public MediaController(Context context) {
        super(context);
        initView(context);
    }

    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MediaController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating into this view adds the layout as its children, so the findViewById calls
        // below must come after it.
        inflate(context, R.layout.view_media_controller, this);
        mPlayImg = (ImageView) findViewById(R.id.media_play_img);
        mProgressSeekBar = (SeekBar) findViewById(R.id.media_progress_seek_bar);
        mTimeTxt = (TextView) findViewById(R.id.media_time_txt);
        mExpandTxt = (TextView) findViewById(R.id.media_expand_txt);
        mPlayImg.setOnClickListener(this);
        mExpandTxt.setOnClickListener(this);
        mProgressSeekBar.setOnSeekBarChangeListener(this);
        // Progress is a percentage, matching the clamping in setProgressBar.
        mProgressSeekBar.setMax(100);
        // Starts in the shrunk, paused look until the player sets otherwise.
        setPageType(PageType.SHRINK);
        setPlayState(PlayState.PAUSE);
    }

    public void setMediaControl(MediaControlImpl mediaControl) {
        this.mMediaControl = mediaControl;
    }

    public void setPlayState(PlayState playState) {
        // The icon shows the action a tap will do: pause while playing, play while paused.
        mPlayImg.setImageResource(playState == PlayState.PLAY ? R.mipmap.iv_live_pause : R.mipmap.iv_live_play);
    }

    public void setPageType(PageType pageType) {
        // The text names the opposite mode: shrink while expanded, full screen otherwise.
        mExpandTxt.setText(pageType == PageType.EXPAND ? "缩小" : "全屏");
    }

    /**
     * 不能切换全屏时隐藏全屏按钮
     */
    public void setExpandImgGone() {
        mExpandTxt.setVisibility(GONE);
    }

    /**
     * 直播没有进度，隐藏进度条和时间
     */
    public void setLiveMode(boolean isLive) {
        // INVISIBLE keeps the space, so the other controls do not shift in live mode.
        mProgressSeekBar.setVisibility(isLive ? INVISIBLE : VISIBLE);
        mTimeTxt.setVisibility(isLive ? INVISIBLE : VISIBLE);
    }

    public void hideView() {
        setVisibility(GONE);
    }

    /**
     * @param progress       播放进度 0~100
     * @param secondProgress 缓冲进度 0~100
     */
    public void setProgressBar(int progress, int secondProgress) {
        // Values are clamped to 0..100; e.g. 130 shows as 100 and -5 as 0.
        mProgressSeekBar.setProgress(Math.max(0, Math.min(100, progress)));
        mProgressSeekBar.setSecondaryProgress(Math.max(0, Math.min(100, secondProgress)));
    }

    /**
     * @param nowSecond 已播放秒数
     * @param allSecond 总秒数
     */
    public void setPlayProgressTxt(int nowSecond, int allSecond) {
        mTimeTxt.setText(formatTime(nowSecond) + "/" + formatTime(allSecond));
    }

    private String formatTime(int second) {
        // Minutes are not folded into hours; e.g. 3725 seconds gives 62:05.
        return String.format(Locale.CHINA, "%02d:%02d", second / 60, second % 60);
    }

    @Override
    public void onClick(View v) {
        if (mMediaControl == null) {
            return;
        }
        // Clicks are told apart by view id; only the play image and the expand text get this
        // listener.
        if (v.getId() == R.id.media_play_img) {
            mMediaControl.onPlayTurn();
        } else if (v.getId() == R.id.media_expand_txt) {
            mMediaControl.onPageTurn();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are forwarded, so progress set by the player through setProgressBar does
        // not echo back.
        if (fromUser && mMediaControl != null) {
            mMediaControl.onProgressTurn(ProgressState.DOING, progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (mMediaControl != null) {
            // Start and stop carry 0; the position during a drag arrives only with DOING.
            mMediaControl.onProgressTurn(ProgressState.START, 0);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mMediaControl != null) {
            mMediaControl.onProgressTurn(ProgressState.STOP, 0);
        }
    }
}
