/*
 * Stores one comment as plain fields plus a list of ReplyCommentInfo objects for its replies, all
 * exposed through getters and setters with no logic. Every scalar field is a String, including
 * count-like values such as class_num and reply_num, so callers must parse any number themselves.
 * The class does not implement Serializable, unlike CollectionInfo and CompanyDetail.
 */
package com.zalriza.houe.bean;

import java.util.ArrayList;

/**
 * 评论
 */
public class CommentInfo {
    private String id;
    /**
     * Identifiers such as nid, uid and others_id are Strings, so comparisons between them must use
     * equals rather than ==.
     */
    private String nid;
    private String uid;
    private String nickname;
    private String headimg;
    private String first_name;
    private String second_name;
    private String others_id;
    private String content;
    /**
     * dateTime and comment_date are two separate fields; nothing here keeps them consistent or
     * derives one from the other.
     */
    private String dateTime;
    private String comment_date;
    private String position;
    private String company;
    private String stock_code;
    private String class_num;
    /**
     * reply_num is held apart from reply_data, so it does not change when the reply list changes,
     * and the two can disagree.
     */
    private String reply_num;
    /**
     * to_name and to_uid are set independently; the class does not check that both are present
     * together.
     */
    private String to_name;
    private String to_uid;
    /**
     * reply_data stays null until setReply_data is called, so callers must check for null before
     * iterating it.
     */
    private ArrayList<ReplyCommentInfo> reply_data;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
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

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getSecond_name() {
        return second_name;
    }

    public void setSecond_name(String second_name) {
        this.second_name = second_name;
    }

    public String getOthers_id() {
        return others_id;
    }

    public void setOthers_id(String others_id) {
        this.others_id = others_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getComment_date() {
        return comment_date;
    }

    public void setComment_date(String comment_date) {
        this.comment_date = comment_date;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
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

    public String getReply_num() {
        return reply_num;
    }

    public void setReply_num(String reply_num) {
        this.reply_num = reply_num;
    }

    public String getTo_name() {
        return to_name;
    }

    public void setTo_name(String to_name) {
        this.to_name = to_name;
    }

    public String getTo_uid() {
        return to_uid;
    }

    public void setTo_uid(String to_uid) {
        this.to_uid = to_uid;
    }

    /**
     * Returns the stored list itself rather than a copy, so adding or removing replies through the
     * result changes this comment's own reply_data.
     */
    public ArrayList<ReplyCommentInfo> getReply_data() {
        return reply_data;
    }

    /**
     * Keeps the caller's list by reference, so later changes the caller makes to that list show up
     * here as well.
     */
    public void setReply_data(ArrayList<ReplyCommentInfo> reply_data) {
        this.reply_data = reply_data;
    }
}
