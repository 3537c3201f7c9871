package io.rong.message;

import io.rong.imlib.model.MessageContent;

/**
 * Stand-in for the IM SDK's location message (io.rong.message, not served): the app only tells it
 * apart from other contents, and the named place is all it shows.
 */
public class LocationMessage extends MessageContent {
    private final String mPoi;

    private LocationMessage(String poi) {
        mPoi = poi;
    }

    public static LocationMessage obtain(String poi) {
        return new LocationMessage(poi);
    }

    @Override
    public String toString() {
        return "[位置] " + mPoi;
    }
}
