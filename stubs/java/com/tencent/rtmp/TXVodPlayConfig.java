/*
 * Stand-in for the LiteAV on-demand player's settings (media engine SDK, not served): it only
 * keeps what it is given.
 */
package com.tencent.rtmp;

public class TXVodPlayConfig {
    String mCacheFolderPath;
    int mMaxCacheItems;

    public void setCacheFolderPath(String path) {
        mCacheFolderPath = path;
    }

    public void setMaxCacheItems(int count) {
        mMaxCacheItems = count;
    }
}
