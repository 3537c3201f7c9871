/*
 * A custom audio control bar that inflates its own layout with play, seek, forward and rewind
 * controls, time labels and a loading spinner, and passes user actions on to a MediaControl
 * callback. The host sends state in through updateTime, updateProgress, setPlayState,
 * setLoadingVisibility and reset. setMediaControl must be called before the user touches the bar,
 * because the click and seek handlers call mediaControl without a null check. Each constructor
 * runs initView, which binds the listeners and leaves the bar showing the PAUSE state.
 */
package com.zalriza.houe.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalriza.houe.R;
import com.zalriza.houe.live.utils.TimeUtils;
import com.tencent.rtmp.TXBitrateItem;

import java.util.ArrayList;
import java.util.List;

public class AudioController extends FrameLayout implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    private ProgressBar loadingBar;
    private ImageView playButton;
    private TextView currentTimeView;
    private TextView totalTimeView;
    private SeekBar seekBar;
    private ImageView forwardButton;
    private ImageView rewindButton;

    // 播放状态
    private PlayState playState = PlayState.PLAY;

    /**
     * Stores the given list reference as it is, with no copy.
     */
    public void setDataSource(ArrayList<TXBitrateItem> items) {
        bitrateItems = items;
        if ( items != null && items.size() == 0 ) {
        }
    }

    private List<TXBitrateItem> bitrateItems;

    public void setLoadingVisibility(int visibilty) {
        // The play button and spinner swap places: VISIBLE hides the play button (GONE), and any
        // other value, such as INVISIBLE, shows it. The spinner gets the value as given, and only
        // if it exists in the layout.
        playButton.setVisibility(visibilty == View.VISIBLE ? View.GONE:View.VISIBLE);
        if ( null != loadingBar ) {
            loadingBar.setVisibility(visibilty);
        }
    }

    public enum PlayState {
        PLAY,PAUSE
    }

    public enum PageType {
        EXPAND, SHRINK
    }

    public enum SeekState {
        START, DOING, STOP
    }

    public interface MediaControl {
        void onSeek(SeekState state, int progress);
        void onBackClick();
        void onPlayClick();
        void onRewind();
        void onForward();
    }

    private MediaControl mediaControl;

    public AudioController(Context context) {
        super(context);
        initView(context);
    }

    public void updateTime(int current, int duration) {
        // Integer division turns milliseconds into whole seconds before formatting, so 65500
        // becomes 65.
        currentTimeView.setText(TimeUtils.formatTime(current / 1000));
        totalTimeView.setText(TimeUtils.formatTime(duration / 1000));
    }

    public void updateProgress(int progress, int bufPer) {
        // 设置进度
        if (progress < 0) {
            progress = 0;
        }
        if (progress > 100) {
            progress = 100;
        }
        if (bufPer < 0) {
            bufPer = 0;
        }
        if (bufPer > 100) {
            bufPer = 100;
        }
        seekBar.setProgress(progress);
        seekBar.setSecondaryProgress(bufPer);
    }

    public PlayState getPlayState() {
        return playState;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.play_btn) {
            mediaControl.onPlayClick();
        } else if(v.getId() == R.id.back_btn) {
            mediaControl.onBackClick();
        } else if(v.getId() == R.id.forward_button){
            // The seek bar is reset to 0 before the host is told, and the fromUser check below
            // keeps this reset from being reported as a seek.
            seekBar.setProgress(0);
            mediaControl.onForward();
        } else if (v.getId() == R.id.rewind_button) {
            seekBar.setProgress(0);
            mediaControl.onRewind();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are reported, so setProgress calls from updateProgress, reset or onClick
        // send no DOING event.
        if (fromUser) {
            mediaControl.onSeek(SeekState.DOING, progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // START and STOP always pass 0 as the progress, so only the DOING events carry a seek
        // position.
        mediaControl.onSeek(SeekState.START, 0);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mediaControl.onSeek(SeekState.STOP, 0);
    }

    public void setMediaControl(MediaControl mediaControl) {
        this.mediaControl = mediaControl;
    }

    public void setPageType(PageType type) {
    }

    public void setPlayState(PlayState playState) {
        this.playState = playState;
        // PLAY shows the ic_ausio_play drawable and PAUSE shows ic_ausio_pause.
        playButton.setImageResource(playState.equals(PlayState.PLAY) ? R.drawable.ic_ausio_play : R.drawable.ic_ausio_pause);
    }

    public void reset(int duration) {
        // Returns the bar to its start: progress 0, current time 0 against the given duration, and
        // the PAUSE state.
        seekBar.setProgress(0);
        updateTime(0, duration);
        setPlayState(PlayState.PAUSE);
    }

    public AudioController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public AudioController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // The layout must be inflated before the lookups below, and bindListeners needs every view
        // found first.
        inflate(context, R.layout.zalriza_controller, this);
        playButton = (ImageView) findViewById(R.id.play_btn);
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        currentTimeView = (TextView) findViewById(R.id.current_time);
        totalTimeView = (TextView) findViewById(R.id.total_time);
        loadingBar = (ProgressBar) findViewById(R.id.loading_bar);
        forwardButton = (ImageView) findViewById(R.id.forward_button);
        rewindButton = (ImageView) findViewById(R.id.rewind_button);
        bindListeners();
    }

    private void bindListeners() {
        seekBar.setOnSeekBarChangeListener(this);
        playButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        rewindButton.setOnClickListener(this);
        // setPlayState here needs playButton, which is why this runs only after initView has found
        // it.
        setPageType(PageType.SHRINK);
        setPlayState(PlayState.PAUSE);
    }
}
