package com.zalriza.houe.live.utils;

/**
 * 点播文件：appId 与 fileId 用来请求播放信息
 */
public class VideoFileInfo {
    public String appId;
    public String fileId;
}
