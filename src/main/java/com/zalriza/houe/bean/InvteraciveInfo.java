/*
 * Holds one notification entry as seven String fields with plain getters and setters and no logic.
 */
package com.zalriza.houe.bean;

/**
 * 互动通知
 */
public class InvteraciveInfo {
    /**
     * type is a String, so branching on it needs equals comparisons, and an unset type is null.
     */
    private String type;
    /**
     * uid and bid are separate identifiers stored as text; nothing here checks that either one is
     * present.
     */
    private String uid;
    private String bid;
    private String nickname;
    private String headimg;
    private String content;
    /**
     * add_time is kept as raw text and is not parsed or formatted here.
     */
    private String add_time;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }
}
