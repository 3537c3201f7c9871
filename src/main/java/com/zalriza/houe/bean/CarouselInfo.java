/*
 * Data holder for one carousel slide: plain fields with getters and setters and no checks, so any
 * String field may be null.
 */
package com.zalriza.houe.bean;

/**
 * 轮播图
 */
public class CarouselInfo {
    private String id;
    private String uid;
    private String title;
    private String carousel_img;
    /**
     * A separate image field from carousel_img; neither is filled from the other.
     */
    private String image;
    private String type_id;
    private String info_id;
    private String buy_type;
    /**
     * Primitive, so it is false until set.
     */
    private boolean has_bought;

    /**
     * Leaves every String field null and has_bought false.
     */
    public CarouselInfo() {
    }

    /**
     * Sets only id, uid and carousel_img; the other fields stay at their defaults.
     */
    public CarouselInfo(String id, String uid, String carousel_img) {
        this.id = id;
        this.uid = uid;
        this.carousel_img = carousel_img;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCarousel_img() {
        return carousel_img;
    }

    public void setCarousel_img(String carousel_img) {
        this.carousel_img = carousel_img;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getInfo_id() {
        return info_id;
    }

    public void setInfo_id(String info_id) {
        this.info_id = info_id;
    }

    public String getBuy_type() {
        return buy_type;
    }

    public void setBuy_type(String buy_type) {
        this.buy_type = buy_type;
    }

    /**
     * Named by the boolean getter pattern, so bean tools see a property called has_bought.
     */
    public boolean isHas_bought() {
        return has_bought;
    }

    public void setHas_bought(boolean has_bought) {
        this.has_bought = has_bought;
    }
}
