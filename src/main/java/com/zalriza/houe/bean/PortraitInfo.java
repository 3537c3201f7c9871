/*
 * Wraps one image address string behind a getter and setter; the field stays null until it is set.
 */
package com.zalriza.houe.bean;

import java.io.Serializable;

/**
 * 群成员头像
 */
public class PortraitInfo implements Serializable {
    private String headimg;

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }
}
