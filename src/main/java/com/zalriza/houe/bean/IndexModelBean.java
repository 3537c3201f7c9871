/*
 * Holds a news_type string, an int order and a list of TopNoticeBean items, with plain getters and
 * setters.
 */
package com.zalriza.houe.bean;

import java.util.List;

/**
 * 首页的一个版块（游学、世界讨论）
 */
public class IndexModelBean {
    private String news_type;
    /**
     * order is stored as given and defaults to 0; nothing here sorts sections by it.
     */
    private int order;
    private List<TopNoticeBean> list;

    public String getNews_type() {
        return news_type;
    }

    public void setNews_type(String news_type) {
        this.news_type = news_type;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public List<TopNoticeBean> getList() {
        return list;
    }

    public void setList(List<TopNoticeBean> list) {
        this.list = list;
    }
}
