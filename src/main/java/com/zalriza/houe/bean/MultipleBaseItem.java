/*
 * Holds one search-page row: a display type that is fixed when the row is built, plus an id, text
 * and a history flag that callers fill in through setters afterwards.
 */
package com.zalriza.houe.bean;

import java.io.Serializable;

/**
 * 搜索页列表项，itemType 决定显示方式（0 内容行，1 分组标题，2 热搜词）
 */
public class MultipleBaseItem implements Serializable {
    private int itemType;
    private String id;
    private String content;
    /** 是否为搜索历史（可删除） */
    private boolean history;

    /**
     * itemType has no setter, so showing a row differently means building a new item; id and
     * content stay null until set.
     */
    public MultipleBaseItem(int itemType) {
        this.itemType = itemType;
    }

    public int getItemType() {
        return itemType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isHistory() {
        return history;
    }

    public void setHistory(boolean history) {
        this.history = history;
    }
}
