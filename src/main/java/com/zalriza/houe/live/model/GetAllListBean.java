/*
 * Holds one entry's data as private fields with plain getters and setters and no logic. It is also
 * the type GetLiveJPushInfoBean nests as its info, so the same field set serves that response.
 * Being Serializable, every field is written out with it, the play_url list included; its String
 * elements are serializable, but the List object itself must be a serializable implementation or
 * writing the bean throws NotSerializableException.
 */
package com.zalriza.houe.live.model;

import java.io.Serializable;
import java.util.List;

/**
 * 直播、课程、游学等条目（列表项、推送、支付页共用）
 */
public class GetAllListBean implements Serializable {
    /**
     * Identifiers are held as Strings, so comparisons must use equals rather than ==.
     */
    private String id;
    private String uid;
    /**
     * type, buy_type, apply_from, check_status, step_id and adv_type are free text here; this
     * class defines no allowed values, so code that branches on them owns that set.
     */
    private String type;
    private String title;
    private String image;
    private String nickname;
    private String hostimg;
    /**
     * Price is text, not a number, so callers must parse it and handle null or non-numeric values
     * themselves.
     */
    private String price;
    private String buy_type;
    private String apply_from;
    private String check_status;
    private String step_id;
    private String adv_type;
    private String url;
    private String order_url;
    /**
     * orderId and orderTime use camelCase while the other fields use underscores, so any mapping
     * by name must keep each spelling exactly as written.
     */
    private String orderId;
    private String orderTime;
    private String order_num;
    /**
     * live_num is a String too, so counts must be parsed before any arithmetic.
     */
    private String live_num;
    private String live_time_str;
    private String push_url;
    private String video_url;
    /**
     * The setter stores the given list reference and the getter returns that same reference, so
     * changes made through either side show in this bean, and a null list stays null.
     */
    private List<String> play_url;
    /**
     * code and orderStatus read 0 until set, since int fields cannot be null.
     */
    private int code;
    private int orderStatus;
    /**
     * Both flags start false until their setters are called.
     */
    private boolean has_buy;
    private boolean from_application;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHostimg() {
        return hostimg;
    }

    public void setHostimg(String hostimg) {
        this.hostimg = hostimg;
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

    public String getStep_id() {
        return step_id;
    }

    public void setStep_id(String step_id) {
        this.step_id = step_id;
    }

    public String getAdv_type() {
        return adv_type;
    }

    public void setAdv_type(String adv_type) {
        this.adv_type = adv_type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOrder_url() {
        return order_url;
    }

    public void setOrder_url(String order_url) {
        this.order_url = order_url;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public String getLive_num() {
        return live_num;
    }

    public void setLive_num(String live_num) {
        this.live_num = live_num;
    }

    public String getLive_time_str() {
        return live_time_str;
    }

    public void setLive_time_str(String live_time_str) {
        this.live_time_str = live_time_str;
    }

    public String getPush_url() {
        return push_url;
    }

    public void setPush_url(String push_url) {
        this.push_url = push_url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public List<String> getPlay_url() {
        return play_url;
    }

    public void setPlay_url(List<String> play_url) {
        this.play_url = play_url;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public boolean isHas_buy() {
        return has_buy;
    }

    public void setHas_buy(boolean has_buy) {
        this.has_buy = has_buy;
    }

    public boolean isFrom_application() {
        return from_application;
    }

    public void setFrom_application(boolean from_application) {
        this.from_application = from_application;
    }
}
