package io.rong.imlib.model;

import android.net.Uri;

/**
 * Stand-in for the IM SDK's user model (io.rong.imlib.model, not served): id, name and portrait
 * shown for a chat user.
 */
public class UserInfo {
    private final String mUserId;
    private final String mName;
    private final Uri mPortraitUri;

    public UserInfo(String userId, String name, Uri portraitUri) {
        mUserId = userId;
        mName = name;
        mPortraitUri = portraitUri;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getName() {
        return mName;
    }

    public Uri getPortraitUri() {
        return mPortraitUri;
    }
}
