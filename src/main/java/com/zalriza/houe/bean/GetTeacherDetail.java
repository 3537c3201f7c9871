/*
 * Holds a title, an image, a buy_type, a list of IntroduceContent sections and a has_bought flag,
 * with plain getters and setters.
 */
package com.zalriza.houe.bean;

import java.util.ArrayList;

/**
 * 课程（讲师）介绍
 */
public class GetTeacherDetail {
    private String title;
    private String image;
    private String buy_type;
    /**
     * content is null until set, and getContent returns the stored list itself, so callers must
     * null-check it, and any change to the returned list alters this object.
     */
    private ArrayList<IntroduceContent> content;
    private boolean has_bought;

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

    public String getBuy_type() {
        return buy_type;
    }

    public void setBuy_type(String buy_type) {
        this.buy_type = buy_type;
    }

    public ArrayList<IntroduceContent> getContent() {
        return content;
    }

    public void setContent(ArrayList<IntroduceContent> content) {
        this.content = content;
    }

    public boolean isHas_bought() {
        return has_bought;
    }

    public void setHas_bought(boolean has_bought) {
        this.has_bought = has_bought;
    }
}
