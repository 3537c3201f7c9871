package com.zalriza.houe.ui.receiver;

/**
 * Listener contract that receives a network state as an int.
 */
public interface NetEvent {
    void onNetChange(int networkState);
}
