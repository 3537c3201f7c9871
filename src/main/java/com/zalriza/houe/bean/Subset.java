/*
 * One selectable option in a tree: id and parent_id link it to its parent option by id string, and
 * region_name is its label.
 */
package com.zalriza.houe.bean;

/**
 * 地区（或行业）选项
 */
public class Subset {
    private String id;
    private String parent_id;
    private String region_name;
    /**
     * is_check is an int, not a boolean, and reads 0 until set.
     */
    private int is_check;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getRegion_name() {
        return region_name;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }

    public int getIs_check() {
        return is_check;
    }

    public void setIs_check(int is_check) {
        this.is_check = is_check;
    }
}
