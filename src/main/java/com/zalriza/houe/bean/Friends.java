/*
 * Holds a single head image string with a getter and a setter.
 */
package com.zalriza.houe.bean;

/**
 * 好友
 */
public class Friends {
    private String headimg;

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }
}
