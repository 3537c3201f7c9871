/*
 * Represents one course section with String fields for identity, pricing and media, an int play
 * state and two boolean flags, all reached through plain getters and setters. Values are stored as
 * given, so price, video_time and status stay as text that callers must parse. The class is not
 * Serializable.
 */
package com.zalriza.houe.bean;

/**
 * 课程的一节
 */
public class CourseListBean {
    private String id;
    private String class_id;
    private String step_id;
    private String title;
    private String image;
    /**
     * price is a String, so formatting or arithmetic needs parsing first, and a missing value is
     * null rather than zero.
     */
    private String price;
    private String buy_type;
    private String video_time;
    private String status;
    private String xy_sta;
    private String url;
    /**
     * playState defaults to 0 and the two flags default to false; only their setters change them.
     */
    private int playState;
    /**
     * hasBought and is_free are independent flags; nothing here ties them to buy_type or price.
     */
    private boolean hasBought;
    private boolean is_free;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getStep_id() {
        return step_id;
    }

    public void setStep_id(String step_id) {
        this.step_id = step_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getBuy_type() {
        return buy_type;
    }

    public void setBuy_type(String buy_type) {
        this.buy_type = buy_type;
    }

    public String getVideo_time() {
        return video_time;
    }

    public void setVideo_time(String video_time) {
        this.video_time = video_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getXy_sta() {
        return xy_sta;
    }

    public void setXy_sta(String xy_sta) {
        this.xy_sta = xy_sta;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getPlayState() {
        return playState;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }

    public boolean isHasBought() {
        return hasBought;
    }

    public void setHasBought(boolean hasBought) {
        this.hasBought = hasBought;
    }

    /**
     * The boolean getter for is_free is named isIs_free because the field name already starts with
     * "is".
     */
    public boolean isIs_free() {
        return is_free;
    }

    public void setIs_free(boolean is_free) {
        this.is_free = is_free;
    }
}
