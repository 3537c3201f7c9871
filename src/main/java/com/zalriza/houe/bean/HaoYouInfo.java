/*
 * Plain public-field record of a user id, image URL, nickname and flags.
 */
package com.zalriza.houe.bean;

/**
 * Description :slide栏联系人的最里层条目信息类
 */

public class HaoYouInfo {
    public String userId;
    public String ivUrl;
    public boolean isAdd;
    public boolean isUrl;
    public int urlResource;
    public String nickName;
}
