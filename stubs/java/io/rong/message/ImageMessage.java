package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

/**
 * Stand-in for the IM SDK's image message (io.rong.message, not served): the picture's address.
 */
public class ImageMessage extends MessageContent {
    private final Uri mMediaUrl;

    private ImageMessage(Uri mediaUrl) {
        mMediaUrl = mediaUrl;
    }

    public static ImageMessage obtain(Uri mediaUrl) {
        return new ImageMessage(mediaUrl);
    }

    public Uri getMediaUrl() {
        return mMediaUrl;
    }

    @Override
    public String toString() {
        return "[图片]";
    }
}
