/*
 * Holds one chat message whose five values are fixed by the constructor; with getters only, none
 * can be changed through this class afterwards.
 */
package com.zalriza.houe.live.model;

/**
 * 直播间的一条文字消息
 */
public class TextChatMsg {
    /** 显示位置：LEFT 他人，RIGHT 自己，CENTER 系统提示 */
    public enum Aligment {
        LEFT, RIGHT, CENTER
    }

    private String name;
    /**
     * The time is kept as ready-made text; this class neither parses nor checks it.
     */
    private String time;
    private String msg;
    private String avatar;
    private Aligment aligment;

    public TextChatMsg(String name, String time, String msg, String avatar, Aligment aligment) {
        this.name = name;
        this.time = time;
        this.msg = msg;
        this.avatar = avatar;
        this.aligment = aligment;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getMsg() {
        return msg;
    }

    public String getAvatar() {
        return avatar;
    }

    public Aligment getAligment() {
        return aligment;
    }
}
