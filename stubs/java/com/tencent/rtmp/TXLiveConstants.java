/*
 * Stand-in for the LiteAV player SDK's event constants (a media engine with native libraries,
 * not served). Only the event codes and Bundle keys that the app and the stand-in players use.
 */
package com.tencent.rtmp;

public class TXLiveConstants {
    /** First video frame rendered. */
    public static final int PLAY_EVT_RCV_FIRST_I_FRAME = 2003;
    public static final int PLAY_EVT_PLAY_BEGIN = 2004;
    public static final int PLAY_EVT_PLAY_PROGRESS = 2005;
    public static final int PLAY_EVT_PLAY_END = 2006;
    public static final int PLAY_EVT_PLAY_LOADING = 2007;
    public static final int PLAY_EVT_VOD_PLAY_PREPARED = 2013;
    public static final int PLAY_ERR_NET_DISCONNECT = -2301;

    public static final String EVT_MSG = "EVT_MSG";
    /** Play position, whole seconds (int). */
    public static final String EVT_PLAY_PROGRESS = "EVT_PLAY_PROGRESS";
    /** Media length, whole seconds (int). */
    public static final String EVT_PLAY_DURATION = "EVT_PLAY_DURATION";
    /** Play position, milliseconds (int). */
    public static final String EVT_PLAY_PROGRESS_MS = "EVT_PLAY_PROGRESS_MS";
    /** Media length, milliseconds (int). */
    public static final String EVT_PLAY_DURATION_MS = "EVT_PLAY_DURATION_MS";
    /** Buffered length, milliseconds (int). */
    public static final String EVT_PLAYABLE_DURATION_MS = "EVT_PLAYABLE_DURATION_MS";
}
