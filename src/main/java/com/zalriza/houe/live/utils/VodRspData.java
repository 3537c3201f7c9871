/*
 * Plain holder for a video's cover, duration, title and url.
 */
package com.zalriza.houe.live.utils;

public class VodRspData {
    public String cover;
    public int duration;
    public String title;
    public String url;
}
