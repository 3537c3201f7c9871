/*
 * Bundles the three lists of the connections home page: group entries, vein entries and hot-search
 * entries, each null until set. groups is declared as ArrayList while the other two are List, so
 * setGroups only accepts an ArrayList.
 */
package com.zalriza.houe.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 人脉首页数据
 */
public class ResultConnections {
    private ArrayList<GroupInfo> groups;
    private List<HumanVeinInfo> veinlist;
    private List<Searchhot> searchhot;

    public ArrayList<GroupInfo> getGroups() {
        return groups;
    }

    public void setGroups(ArrayList<GroupInfo> groups) {
        this.groups = groups;
    }

    public List<HumanVeinInfo> getVeinlist() {
        return veinlist;
    }

    public void setVeinlist(List<HumanVeinInfo> veinlist) {
        this.veinlist = veinlist;
    }

    public List<Searchhot> getSearchhot() {
        return searchhot;
    }

    public void setSearchhot(List<Searchhot> searchhot) {
        this.searchhot = searchhot;
    }
}
