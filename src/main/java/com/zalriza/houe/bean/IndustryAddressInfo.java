/*
 * Holds one region entry with id, parent_id and region_name strings, an is_check int and a list of
 * Subset children. Getters return fields directly, including the subset list itself, while
 * setSubsetList stores a shallow copy of what it is given.
 */
package com.zalriza.houe.bean;

import java.util.ArrayList;

/**
 * Description :获取行业和地址信息的地址子项bean
 */

public class IndustryAddressInfo {

    /**
     * id : 
     * parent_id : 
     * region_name : 
     * subsetList[]
     */

    private String id;
    private String parent_id;
    private String region_name;
    /**
     * Starts at 0 until setIs_check changes it; no code here reads it for logic or checks its
     * range.
     */
    private int is_check= 0;
    private ArrayList<Subset> subsetList;

    public String getId() {
        return id;
    }

    public String getParent_id() {
        return parent_id;
    }

    public String getRegion_name() {
        return region_name;
    }

    public ArrayList<Subset> getSubsetList() {
        return subsetList;
    }

    public int getIs_check() {
        return is_check;
    }

    public void setIs_check(int is_check) {
        this.is_check = is_check;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }

    public void setSubsetList(ArrayList<Subset> subsetList) {
        // Throws NullPointerException on null input; the copied list shares the Subset objects
        // with the caller's list.
        this.subsetList = (ArrayList<Subset>) subsetList.clone();
    }

    /**
     * Prints subsetList through the list's own toString, so each Subset appears in whatever form
     * its toString gives.
     */
    @Override
    public String toString() {
        return "IndustryAddressInfo{" +
                "id='" + id + '\'' +
                ", parent_id='" + parent_id + '\'' +
                ", region_name='" + region_name + '\'' +
                ", is_check=" + is_check +
                ", subsetList=" + subsetList +
                '}';
    }
}
