/*
 * Holds one content item as a plain record of public fields for ids, author details, text,
 * counters and flags, each with a setter that assigns it. Any field can also be written directly,
 * and the setters add no checks or conversion. setImageData is the one setter that copies its
 * argument instead of storing it.
 */
package com.zalriza.houe.bean;

import com.zalriza.houe.base.ArticleImage;

import java.util.ArrayList;

/**
 * 首页的内容分类
 */
public class FirstPageInfo {
    public String nid;
    public String uid;
    public String ivUrl;
    public String itemTitle;
    public String nickname;
    public String company;
    public String datetime;
    public String itemType;
    public String itemContent;
    /**
     * Only isLike, browseCount and likeCount are typed; is_collect, collect_num, wacth_count and
     * message_count stay Strings, so callers must parse them, e.g. Integer.parseInt on
     * collect_num.
     */
    public boolean isLike;
    public int browseCount;
    public int likeCount;
    public String companyNameType;
    public String companyType;
    public String sex;
    public String identity;
    public String introduce;
    public String group_name;
    public String parent_id;
    public String tid;
    /**
     * is_relay, is_collect and isComment are Strings too, so each flag holds whatever text was
     * assigned rather than a true or false value.
     */
    public String is_relay;
    public String comment;
    public String is_collect;
    public String collect_num;

    public String forward_img;
    public String forward_title;

    public String wacth_count;
    public String message_count;
    public String isComment;
    /**
     * Filled by setImageData with a shallow copy, so later adds or removes on the caller's list do
     * not reach this item, but the ArticleImage objects inside are shared.
     */
    public ArrayList<ArticleImage> imageData;

    /**
     * Throws NullPointerException when imageData is null, because clone is called on it before any
     * check.
     */
    public void setImageData(ArrayList<ArticleImage> imageData) {
        this.imageData = (ArrayList<ArticleImage>) imageData.clone();
    }

    public void setIvUrl(String ivUrl) {
        this.ivUrl = ivUrl;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public void setItemContent(String itemContent) {
        this.itemContent = itemContent;
    }

    public void setCompanyNameType(String companyNameType) {
        this.companyNameType = companyNameType;
    }

    public void setCompanyType(String companyType) {
        this.companyType = companyType;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    /**
     * Writes the isLike field; the setter name drops the is prefix.
     */
    public void setLike(boolean like) {
        isLike = like;
    }

    public void setBrowseCount(int browseCount) {
        this.browseCount = browseCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setIs_relay(String is_relay) {
        this.is_relay = is_relay;
    }


    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setWacth_count(String wacth_count) {
        this.wacth_count = wacth_count;
    }

    public void setMessage_count(String message_count) {
        this.message_count = message_count;
    }

    public void setIsComment(String isComment) {
        this.isComment = isComment;
    }

    public void setForward_img(String forward_img) {
        this.forward_img = forward_img;
    }

    public void setForward_title(String forward_title) {
        this.forward_title = forward_title;
    }

    /**
     * nid and uid are separate ids with separate setters, and nothing here links one to the other.
     */
    public void setNid(String nid) {
        this.nid = nid;
    }
}
