/*
 * Holds one person entry as ten String fields with plain getters and setters and no logic; it is
 * not Serializable.
 */
package com.zalriza.houe.bean;

/**
 * 新朋友
 */
public class FriendInfo {
    private String id;
    private String nickname;
    private String headimg;
    /**
     * sex is a String, so callers compare it with equals against whatever text the data uses, and
     * it is null when unset.
     */
    private String sex;
    private String company;
    private String position;
    private String area;
    /**
     * name_spell is stored as given; nothing here builds it from nickname, so sorting by it
     * depends on whoever sets it.
     */
    private String name_spell;
    private String autograph;
    /**
     * friend is a String rather than a boolean, so any check on it must compare text, and an unset
     * value is null, not false.
     */
    private String friend;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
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

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getName_spell() {
        return name_spell;
    }

    public void setName_spell(String name_spell) {
        this.name_spell = name_spell;
    }

    public String getAutograph() {
        return autograph;
    }

    public void setAutograph(String autograph) {
        this.autograph = autograph;
    }

    public String getFriend() {
        return friend;
    }

    public void setFriend(String friend) {
        this.friend = friend;
    }
}
