/*
 * Groups courses for one day: weekday and class_date are display strings, as the field note shows,
 * and list holds the CourseOrderBean entries; getters and setters pass the same objects through
 * without copying.
 */
package com.zalriza.houe.bean;

import java.util.List;

public class GetCourseListBean {

    /**
     * weekday : 周一
     * class_date : 01月02日
     * list : 课程列表
     */

    private String weekday;
    private String class_date;
    private List<CourseOrderBean> list;

    public void setWeekday(String weekday) {
        this.weekday = weekday;
    }

    public String getWeekday() {
        return weekday;
    }

    public String getClass_date() {
        return class_date;
    }

    public void setClass_date(String class_date) {
        this.class_date = class_date;
    }

    public List<CourseOrderBean> getList() {
        return list;
    }

    public void setList(List<CourseOrderBean> list) {
        this.list = list;
    }
}
