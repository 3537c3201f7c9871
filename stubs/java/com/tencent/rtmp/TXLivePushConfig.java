/*
 * Stand-in for the LiteAV pusher's settings (camera/encoder SDK, not served): it only keeps what
 * it is given.
 */
package com.tencent.rtmp;

import android.graphics.Bitmap;

public class TXLivePushConfig {
    Bitmap mPauseImg;
    int mPauseFlag;

    public void setPauseImg(Bitmap bitmap) {
        mPauseImg = bitmap;
    }

    public void setPauseFlag(int flag) {
        mPauseFlag = flag;
    }
}
