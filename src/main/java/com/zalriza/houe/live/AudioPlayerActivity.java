/*
 * Screen that plays an audio track through a SuperAudioPlayer view while a WebView on the same
 * screen shows a page. initView configures the WebView, sets the header title, loads a fixed page
 * and starts a fixed audio URL. initData fills audioList with ten alternating entries and
 * registers a connectivity-change receiver whose listener leads to handleNetworkState, which
 * pauses, resumes or warns. loadCurrentAudio reads audioList at currentIndex, so the list must be
 * filled before it is called. onDestroy releases audio focus, unregisters the receiver, destroys
 * the WebView and stops playback.
 */
package com.zalriza.houe.live;

import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.zalriza.houe.EApplication;
import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseActivity;
import com.zalriza.houe.live.model.CourseInfoBean;
import com.zalriza.houe.live.view.TipDialog;
import com.zalriza.houe.ui.receiver.NetBroadcastReceiver;
import com.zalriza.houe.ui.view.SuperAudioPlayer;
import com.zalriza.houe.utils.AudioManageUtils;

import java.util.ArrayList;
import java.util.List;

public class AudioPlayerActivity extends BaseActivity {

    /**
     * Filled only by initData. loadCurrentAudio indexes it with currentIndex, so currentIndex must
     * stay between 0 and size-1.
     */
    List<CourseInfoBean> audioList = new ArrayList<>();
    int currentIndex;
    /**
     * Read by handleNetworkState. When it is false, a switch to a non-wifi network neither pauses
     * nor shows the dialog.
     */
    boolean playing;
    /**
     * This field and the other package-private view fields are written by
     * AudioPlayerActivity_ViewBinding and set back to null by its unbind.
     */
    TextView headerRightText;
    View idVDividerHeader;
    LinearLayout toolbar;
    TextView tvTitleOfCourseBook;
    WebView wvAudioPlayer;
    SuperAudioPlayer sap;
    TextView tvAuditionTag;
    /**
     * The URL that playCurrentAudio hands to sap. initView sets it to a fixed value, and
     * loadCurrentAudio replaces it from audioList.
     */
    private String audioUrl;
    /**
     * Reused as the loop variable in initData. After the loop it refers to the last entry added
     * (index 9), not to audioList.get(currentIndex).
     */
    private CourseInfoBean currentAudio;
    String webUrl;
    String episodeTitle;
    ImageView headerLeftImg;
    TextView headerLeftText;
    LinearLayout headerLeftLayout;
    TextView headerTitle;
    private NetBroadcastReceiver netReceiver;
    LinearLayout headerRightLayout;
    ImageView headerRightImg;
    private TipDialog tipDialog;

    @Override
    protected int initContentView() {
        return R.layout.activity_audio_player_v2;
    }

    @Override
    protected void initInjector() {
    }

    @Override
    protected void initView() {
        // Settings and the client are applied before loadUrl, so the first page load already runs
        // with JavaScript, DOM storage and AudioWebViewClient.
        setupWebView();
        headerTitle.setOnClickListener(new TitleClickListener(this));
        episodeTitle = "第一集";
        headerTitle.setText(episodeTitle);
        audioUrl = "http://sc1.111ttt.cn/2018/1/03/13/396131232171.mp3";
        webUrl = "https://www.163.com";
        wvAudioPlayer.loadUrl(webUrl);
        if (sap != null) {
            // Playback starts before AudioPlayCallback is attached on the next line.
            playCurrentAudio();
            sap.setAudioPlayCallback(new AudioPlayCallback(this));
        }
    }
    private void setupWebView() {
        WebSettings webSettings = wvAudioPlayer.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSaveFormData(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true);//h5缓存---------开启DOMstorage 缓存
        wvAudioPlayer.setDrawingCacheEnabled(true);
        wvAudioPlayer.setWebViewClient(new AudioWebViewClient(this));
    }

    /**
     * Clears the cache, including disk files because of the true argument, and the back history,
     * then reloads webUrl so the page is fetched again.
     */
    final void resetWebView() {
        wvAudioPlayer.clearCache(true);
        wvAudioPlayer.clearHistory();
        wvAudioPlayer.loadUrl(webUrl);
    }
    /**
     * Takes only the audio URL of the entry at currentIndex; that entry's web URL is not applied
     * here. An index outside 0..9 throws IndexOutOfBoundsException.
     */
    final void loadCurrentAudio() {
        audioUrl = audioList.get(currentIndex).getAudioUrl();
        playCurrentAudio();
    }
    private void showTipDialog() {
        // The dialog is built once and reused, so repeated non-wifi events show the same instance.
        if (tipDialog == null) {
            tipDialog = new TipDialog(this, getResources().getString(R.string.is_4g_message), new TipDialogListener(this));
        }
        tipDialog.show();
    }
    private void playCurrentAudio() {
        sap.setPlayUrl(audioUrl);
        // When called on the UI thread, runOnUiThread runs PlayUrlTask at once; from other threads
        // it posts the task to the UI thread.
        runOnUiThread(new PlayUrlTask(this));
    }

    @Override
    protected void getIntentData(Intent intent) {
    }

    @Override
    protected void initData() {
        // Even indices (0, 2, 4, 6, 8) get the first URL pair and odd indices the second. For
        // example, index 3 pairs the 163 page with the …225385 track.
        for (int i = 0; i < 10; i++) {
            currentAudio = new CourseInfoBean();
            if ((i % 2) == 0) {
                currentAudio.setAudioUrl("http://sc1.111ttt.cn/2018/1/03/13/396131213056.mp3");
                currentAudio.setWebUrl("https://www.baidu.com");
            } else {
                currentAudio.setWebUrl("https://www.163.com");
                currentAudio.setAudioUrl("http://sc1.111ttt.cn/2018/1/03/13/396131225385.mp3");
            }
            audioList.add(currentAudio);
        }

        if (netReceiver == null) {
            netReceiver = new NetBroadcastReceiver();
        }
        // registerNetReceiver repeats the null check, so the receiver exists even if it is called
        // on its own.
        registerNetReceiver();
        netReceiver.setNetEvent(new NetChangeListener(this));
    }


    @Override
    protected void onDestroy() {
        // Order of teardown: audio focus is released, the receiver is removed, the WebView cache
        // and history are cleared before destroy(), and sap is stopped last.
        super.onDestroy();
        AudioManageUtils.getInstance().releaseAudioFocus();
        unregisterNetReceiver();
        wvAudioPlayer.clearCache(true);
        wvAudioPlayer.clearHistory();
        wvAudioPlayer.destroy();
        if (sap != null) {
            sap.stopPlayback();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected ViewAnimator initViewAnimator() {
        return null;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    public void registerNetReceiver() {
        if (netReceiver == null) {
            netReceiver = new NetBroadcastReceiver();
        }
        IntentFilter filter = new IntentFilter();
        // Same string value as ConnectivityManager.CONNECTIVITY_ACTION.
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(netReceiver, filter);

    }

    public void unregisterNetReceiver() {
        // Guarded only against null. The framework throws IllegalArgumentException for a receiver
        // that is not currently registered, so this relies on registerNetReceiver having run.
        if (netReceiver != null)
            unregisterReceiver(netReceiver);
    }

    // -1: no network, 0: non-wifi network, 1: wifi
    final void handleNetworkState(int newState) {
        // Wifi (1) resumes playback. Non-wifi (0) while playing pauses and shows the 4G dialog,
        // but does nothing while not playing. No network (-1) always pauses and shows a toast. Any
        // other value is ignored.
        switch (newState) {
            case 1:
                if (sap != null) {
                    sap.continuePlayback();
                }
                break;
            case 0:
                if (!playing) {
                    return;
                } else if (sap != null) {
                    sap.pausePlayback();
                }
                showTipDialog();
                break;
            case -1:
                if (sap != null) {
                    sap.pausePlayback();
                }
                // Uses the application context, so the toast keeps no reference to this activity.
                Toast.makeText(EApplication.getContext(), getResources().getString(R.string.no_network_tip), Toast.LENGTH_SHORT).show();
                break;
        }


    }
}
