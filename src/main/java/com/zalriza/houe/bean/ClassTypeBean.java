/*
 * Carries two GroupInfo lists, leader and data, whose getters and setters store and return the
 * same list objects without copying; either stays null until set.
 */
package com.zalriza.houe.bean;

import java.util.ArrayList;

public class ClassTypeBean {

    /**
     * 老师
     */
    private ArrayList<GroupInfo> leader;

    public ArrayList<GroupInfo> getLeader() {
        return leader;
    }

    public void setLeader(ArrayList<GroupInfo> leader) {
        this.leader = leader;
    }

    /**
     * 班级
     */
    private ArrayList<GroupInfo> data;

    public ArrayList<GroupInfo> getData() {
        return data;
    }

    public void setData(ArrayList<GroupInfo> data) {
        this.data = data;
    }
}
