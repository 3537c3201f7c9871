/*
 * Holds one image address; Serializable, so it can be put into an Intent or Bundle.
 */
package com.zalriza.houe.base;

import java.io.Serializable;

/**
 * 文章（动态、商机）中的一张图片
 */
public class ArticleImage implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
