/*
 * Holds one grid cell as six String fields, an int position and two boolean flags, with getters
 * and setters and Serializable support; it contains no logic.
 */
package com.zalriza.houe.bean;

import java.io.Serializable;

/**
 * 人脉分类、相册图片等宫格项
 */
public class HumanVeinInfo implements Serializable {
    private String id;
    private String title;
    /**
     * img and image are two distinct fields with no link between them, so setting one leaves the
     * other unchanged.
     */
    private String img;
    private String image;
    private String name;
    private String count;
    private String type;
    /**
     * position starts at 0 and holds only what its setter last wrote; it is not kept in step with
     * the item's place in any list.
     */
    private int position;
    /**
     * Both flags start false, and the getter isIs_add_img keeps the "is" prefix of the field name.
     */
    private boolean is_add_img;
    private boolean editting;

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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isIs_add_img() {
        return is_add_img;
    }

    public void setIs_add_img(boolean is_add_img) {
        this.is_add_img = is_add_img;
    }

    public boolean isEditting() {
        return editting;
    }

    public void setEditting(boolean editting) {
        this.editting = editting;
    }
}
