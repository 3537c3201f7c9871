package com.zalriza.houe;

/**
 * Build settings. The Android build generates this class; this build has none, so it is kept as
 * source, as a debug build would have it. DEBUG switches the log output and Bugly's debug mode.
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;
}
