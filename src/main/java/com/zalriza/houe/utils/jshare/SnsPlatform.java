/*
 * A plain holder for one platform's entry on the share board, filled by its constructor; the board
 * reads mShowWord, mKeyword and mIcon.
 */
package com.zalriza.houe.utils.jshare;

/**
 * 分享面板上的一个平台。mShowWord 为显示文字的字符串资源名，mIcon / mGrayIcon 为图标的 drawable 资源名，
 * mKeyword 为平台名。
 */
public class SnsPlatform {
    public String mShowWord;
    public String mKeyword;
    public String mIcon;
    public String mGrayIcon;
    public int mIndex;

    public SnsPlatform(String showWord, String keyword, String icon, String grayIcon, int index) {
        mShowWord = showWord;
        mKeyword = keyword;
        mIcon = icon;
        mGrayIcon = grayIcon;
        mIndex = index;
    }
}
