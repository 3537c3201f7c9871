/*
 * Holds one group as eight String fields and a list of PortraitInfo entries, with plain getters
 * and setters and no logic. It implements Serializable, but serializing an instance with a
 * non-null img list succeeds only if PortraitInfo is serializable too.
 */
package com.zalriza.houe.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 群组
 */
public class GroupInfo implements Serializable {
    private String id;
    private String uid;
    private String group_name;
    private String group_dis;
    private String add_time;
    /**
     * class_num, type and state are Strings, so numeric or state checks must compare or parse
     * text.
     */
    private String class_num;
    private String type;
    private String state;
    /**
     * img is declared as List rather than ArrayList, so a caller may set any List implementation,
     * and it is null until set.
     */
    private List<PortraitInfo> img;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getGroup_dis() {
        return group_dis;
    }

    public void setGroup_dis(String group_dis) {
        this.group_dis = group_dis;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getClass_num() {
        return class_num;
    }

    public void setClass_num(String class_num) {
        this.class_num = class_num;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public List<PortraitInfo> getImg() {
        return img;
    }

    public void setImg(List<PortraitInfo> img) {
        this.img = img;
    }
}
