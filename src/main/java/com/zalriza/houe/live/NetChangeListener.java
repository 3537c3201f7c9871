/*
 * Passes each network-state change, unchanged, to the audio activity's handleNetworkState.
 */
package com.zalriza.houe.live;

import com.zalriza.houe.ui.receiver.NetEvent;

/**
 * 网络变化交给音频页处理
 */
class NetChangeListener implements NetEvent {
    private final AudioPlayerActivity mActivity;

    NetChangeListener(AudioPlayerActivity activity) {
        this.mActivity = activity;
    }

    @Override
    public void onNetChange(int networkState) {
        mActivity.handleNetworkState(networkState);
    }
}
