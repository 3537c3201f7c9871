package io.rong.message;

import io.rong.imlib.model.MessageContent;

/**
 * Stand-in for the IM SDK's rich content message (io.rong.message, not served): a card with a
 * title, a text, an image and a link, plus an optional extra.
 */
public class RichContentMessage extends MessageContent {
    private final String mTitle;
    private final String mContent;
    private final String mImgUrl;
    private final String mUrl;
    private String mExtra;

    private RichContentMessage(String title, String content, String imgUrl, String url) {
        mTitle = title;
        mContent = content;
        mImgUrl = imgUrl;
        mUrl = url;
    }

    public static RichContentMessage obtain(String title, String content, String imgUrl, String url) {
        return new RichContentMessage(title, content, imgUrl, url);
    }

    public String getUrl() {
        return mUrl;
    }

    public String getExtra() {
        return mExtra;
    }

    public void setExtra(String extra) {
        mExtra = extra;
    }

    @Override
    public String toString() {
        return "[" + mTitle + "] " + mContent;
    }
}
