/*
 * Holds two image URL strings, current and last, behind plain getters and setters; nothing here
 * moves the current URL into the last one.
 */
package com.zalriza.houe.bean;

/**
 * Description :闪屏图片位置数据装载的类
 */

public class SplashImgBean {
    private String mCurrentImgUrl;
    private String mLastImgUrl;

    public String getmCurrentImgUrl() {
        return mCurrentImgUrl;
    }

    public void setmCurrentImgUrl(String mCurrentImgUrl) {
        this.mCurrentImgUrl = mCurrentImgUrl;
    }

    public String getmLastImgUrl() {
        return mLastImgUrl;
    }

    public void setmLastImgUrl(String mLastImgUrl) {
        this.mLastImgUrl = mLastImgUrl;
    }
}
