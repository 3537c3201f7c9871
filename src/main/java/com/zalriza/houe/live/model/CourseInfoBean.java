/*
 * Carries one course record as private fields with plain getters and setters and no checks or
 * logic, so every value is stored exactly as set, null included. It implements Serializable, so
 * the whole record can be written out and read back by Java serialization.
 */
package com.zalriza.houe.live.model;

import java.io.Serializable;

/**
 * 课程（音频播放、课程收藏）
 */
public class CourseInfoBean implements Serializable {
    private String id;
    private String title;
    private String image;
    /**
     * Price is kept as text, not a number, so any sum or comparison must parse it first and decide
     * what to do when it is null or not numeric.
     */
    private String price;
    private String buy_type;
    private String apply_from;
    private String check_status;
    private String audioUrl;
    private String webUrl;
    /**
     * Reads 0 until setCode is called, since an int field cannot be null.
     */
    private int code;
    /**
     * Both flags start false, so an unset record reads false from isHas_buy and isIs_collect.
     */
    private boolean has_buy;
    private boolean is_collect;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getApply_from() {
        return apply_from;
    }

    public void setApply_from(String apply_from) {
        this.apply_from = apply_from;
    }

    public String getCheck_status() {
        return check_status;
    }

    public void setCheck_status(String check_status) {
        this.check_status = check_status;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean isHas_buy() {
        return has_buy;
    }

    public void setHas_buy(boolean has_buy) {
        this.has_buy = has_buy;
    }

    public boolean isIs_collect() {
        return is_collect;
    }

    public void setIs_collect(boolean is_collect) {
        this.is_collect = is_collect;
    }
}
