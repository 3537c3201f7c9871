package io.rong.imlib.model;

import android.net.Uri;

/**
 * Stand-in for the IM SDK's group model (io.rong.imlib.model, not served): id, name and portrait
 * shown for a group chat.
 */
public class Group {
    private final String mId;
    private final String mName;
    private final Uri mPortraitUri;

    public Group(String id, String name, Uri portraitUri) {
        mId = id;
        mName = name;
        mPortraitUri = portraitUri;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public Uri getPortraitUri() {
        return mPortraitUri;
    }
}
