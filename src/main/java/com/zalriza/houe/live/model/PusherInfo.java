/*
 * Groups four public String fields set once by the constructor; with no getters or checks, they
 * can be read and reassigned directly and may hold null.
 */
package com.zalriza.houe.live.model;

/**
 * 直播间中的一个推流者
 */
public class PusherInfo {
    public String userID;
    public String userName;
    public String userAvatar;
    public String accelerateURL;

    public PusherInfo(String userID, String userName, String userAvatar, String accelerateURL) {
        this.userID = userID;
        this.userName = userName;
        this.userAvatar = userAvatar;
        this.accelerateURL = accelerateURL;
    }
}
