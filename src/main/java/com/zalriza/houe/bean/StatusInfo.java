/*
 * Plain public-field record of an nid, title and status string.
 */
package com.zalriza.houe.bean;

/**
 * 用来存储通知公告的通知信息
 */

public class StatusInfo {
    public String nid;
    public String title;
    public String status;
}
