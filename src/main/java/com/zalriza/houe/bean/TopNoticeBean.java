/*
 * One class covers the fields of several kinds of list row, so any given row may leave many of
 * them null. Ids, display text, images, colours, prices, counts and dates are all strings;
 * has_bought is the only primitive.
 */
package com.zalriza.houe.bean;

import java.io.Serializable;

/**
 * 首页、游学、报告等列表项
 */
public class TopNoticeBean implements Serializable {
    /**
     * Three separate ids exist; which one applies depends on the kind of row, and nothing here
     * picks between them.
     */
    private String id;
    private String info_id;
    private String travel_id;
    private String title;
    private String type_title;
    /**
     * image and img1 are two independent image addresses; neither falls back to the other.
     */
    private String image;
    private String img1;
    private String tag;
    /**
     * price and buy_num are strings, so sorting or summing them requires parsing, and an absent
     * value arrives as null rather than 0.
     */
    private String price;
    private String buy_type;
    /**
     * back_color and font_color are kept as raw strings; turning them into colour values, and
     * handling a malformed one, is left to the caller.
     */
    private String back_color;
    private String font_color;
    private String act_times;
    private String join_num;
    private String report_date;
    /**
     * commentCount is the only camelCase field; a reflection-based mapper that matches by field
     * name looks for this exact spelling.
     */
    private String commentCount;
    private String class_date;
    private String teacher;
    private String teacher_position;
    /**
     * date_time, date, report_date, class_date, act_times and add_time are separate strings; no
     * parsing or shared format is enforced here.
     */
    private String date_time;
    private String date;
    private String browser;
    private String buy_num;
    /**
     * Setters store values as given; no trimming, escaping or null checks happen anywhere in this
     * class.
     */
    private String content;
    private String author;
    private String add_time;
    /**
     * has_bought defaults to false, so a row that never had it set reads as not bought.
     */
    private boolean has_bought;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInfo_id() {
        return info_id;
    }

    public void setInfo_id(String info_id) {
        this.info_id = info_id;
    }

    public String getTravel_id() {
        return travel_id;
    }

    public void setTravel_id(String travel_id) {
        this.travel_id = travel_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType_title() {
        return type_title;
    }

    public void setType_title(String type_title) {
        this.type_title = type_title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImg1() {
        return img1;
    }

    public void setImg1(String img1) {
        this.img1 = img1;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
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

    public String getBack_color() {
        return back_color;
    }

    public void setBack_color(String back_color) {
        this.back_color = back_color;
    }

    public String getFont_color() {
        return font_color;
    }

    public void setFont_color(String font_color) {
        this.font_color = font_color;
    }

    public String getAct_times() {
        return act_times;
    }

    public void setAct_times(String act_times) {
        this.act_times = act_times;
    }

    public String getJoin_num() {
        return join_num;
    }

    public void setJoin_num(String join_num) {
        this.join_num = join_num;
    }

    public String getReport_date() {
        return report_date;
    }

    public void setReport_date(String report_date) {
        this.report_date = report_date;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getClass_date() {
        return class_date;
    }

    public void setClass_date(String class_date) {
        this.class_date = class_date;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public String getTeacher_position() {
        return teacher_position;
    }

    public void setTeacher_position(String teacher_position) {
        this.teacher_position = teacher_position;
    }

    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getBrowser() {
        return browser;
    }

    public void setBrowser(String browser) {
        this.browser = browser;
    }

    public String getBuy_num() {
        return buy_num;
    }

    public void setBuy_num(String buy_num) {
        this.buy_num = buy_num;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public boolean isHas_bought() {
        return has_bought;
    }

    public void setHas_bought(boolean has_bought) {
        this.has_bought = has_bought;
    }
}
