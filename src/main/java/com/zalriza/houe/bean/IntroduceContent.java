/*
 * Pairs a content string with a content_image string. Either may be null when unset, and nothing
 * here requires both.
 */
package com.zalriza.houe.bean;

/**
 * 介绍中的一段（文字与配图）
 */
public class IntroduceContent {
    private String content;
    private String content_image;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent_image() {
        return content_image;
    }

    public void setContent_image(String content_image) {
        this.content_image = content_image;
    }
}
