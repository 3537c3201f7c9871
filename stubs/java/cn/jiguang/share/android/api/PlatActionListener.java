package cn.jiguang.share.android.api;

import java.util.HashMap;

/**
 * Stand-in for the share SDK's result listener (cn.jiguang.share.android.api, not served).
 */
public interface PlatActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> data);

    void onError(Platform platform, int action, int errorCode, Throwable error);

    void onCancel(Platform platform, int action);
}
