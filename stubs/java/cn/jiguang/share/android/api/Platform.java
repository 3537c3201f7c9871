package cn.jiguang.share.android.api;

/**
 * Stand-in for the share SDK's platform (cn.jiguang.share.android.api, not served): the platform a
 * share went to, by name.
 */
public class Platform extends AbsPlatform {
    private final String mName;

    Platform(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
