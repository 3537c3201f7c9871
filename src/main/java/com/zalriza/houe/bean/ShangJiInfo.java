/*
 * Holds one post as shown in a listing: author fields (uid, nickname, headimg, company, position),
 * the post's title, text, images and time, and its counters and collect state. Every setter stores
 * its value as given, with no checks or copies.
 */
package com.zalriza.houe.bean;

import java.util.ArrayList;

/**
 * 商机
 */
public class ShangJiInfo {
    /**
     * tid identifies the post and uid its author; both are strings, so compare them with equals
     * rather than ==.
     */
    private String tid;
    private String uid;
    private String nickname;
    private String headimg;
    private String company;
    private String position;
    /**
     * stock_code and class_num are passed through unchanged; nothing here checks their format.
     */
    private String stock_code;
    private String class_num;
    private String arctive_title;
    private String content;
    private String add_time;
    /**
     * comment_num and wacth_count are strings, so showing them as numbers or adding to them needs
     * parsing, and the caller must handle a null or non-numeric value.
     */
    private String comment_num;
    private String wacth_count;
    private String region_name;
    private String business_name;
    /**
     * setImgs keeps the caller's list object, so later changes to that list show through getImgs.
     */
    private ArrayList<String> imgs;
    /**
     * collect_num defaults to 0 and collect to false when never set; setCollect does not touch
     * collect_num, so a toggle must update both to keep the count in step.
     */
    private int collect_num;
    private boolean collect;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getStock_code() {
        return stock_code;
    }

    public void setStock_code(String stock_code) {
        this.stock_code = stock_code;
    }

    public String getClass_num() {
        return class_num;
    }

    public void setClass_num(String class_num) {
        this.class_num = class_num;
    }

    public String getArctive_title() {
        return arctive_title;
    }

    public void setArctive_title(String arctive_title) {
        this.arctive_title = arctive_title;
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

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getWacth_count() {
        return wacth_count;
    }

    public void setWacth_count(String wacth_count) {
        this.wacth_count = wacth_count;
    }

    public String getRegion_name() {
        return region_name;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

    public ArrayList<String> getImgs() {
        return imgs;
    }

    public void setImgs(ArrayList<String> imgs) {
        this.imgs = imgs;
    }

    public int getCollect_num() {
        return collect_num;
    }

    public void setCollect_num(int collect_num) {
        this.collect_num = collect_num;
    }

    public boolean isCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }
}
