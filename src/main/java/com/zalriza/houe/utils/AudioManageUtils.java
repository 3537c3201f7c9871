/*
 * Keeps one lazily created instance that requests and releases audio focus for music playback.
 * getAudioFocus looks up the AudioManager, creates a focus listener once and asks for full focus
 * on STREAM_MUSIC. releaseAudioFocus abandons focus with that same listener, so it has an effect
 * only after getAudioFocus has run at least once.
 */
package com.zalriza.houe.utils;

import android.content.Context;
import android.media.AudioManager;

import com.zalriza.houe.EApplication;

public class AudioManageUtils {
    private static AudioManageUtils instance;

    private AudioManageUtils()     {
    }

    /**
     * Checks for null again inside the lock so two threads racing past the first check create only
     * one instance.
     */
    public static AudioManageUtils getInstance( ){
        if (instance==null){
            synchronized (AudioManageUtils.class){
                if (instance == null){
                    instance=new AudioManageUtils();
                }
            }
        }
        return instance;
    }

    private AudioManager audioManager;

    public boolean getAudioFocus() {
        // Fetched again on every call; releaseAudioFocus uses whichever manager the latest call
        // stored.
        audioManager = (AudioManager) EApplication.getApplication().getSystemService(Context.AUDIO_SERVICE);
        initFocusChangeListener();
        int result = audioManager.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        // 是否获取音频焦点
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener;

    /**
     * Created only once so every request and abandon passes the same listener, which is how the
     * framework matches them; its callback ignores focus changes.
     */
    public void initFocusChangeListener(){
        if (audioFocusChangeListener!=null) return ;
        audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {


            }
        };
    }

    /**
     * 释放音频焦点
     */
    public void releaseAudioFocus() {
        if (audioManager != null && audioFocusChangeListener != null) {
            audioManager.abandonAudioFocus(audioFocusChangeListener);
        }
    }

}
