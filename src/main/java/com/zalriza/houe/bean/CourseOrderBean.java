/*
 * Holds one schedule row as seven String fields and an int type, read and written through getters
 * and setters with no logic.
 */
package com.zalriza.houe.bean;

/**
 * 课程表中的一项（type 区分日期行与课程行）
 */
public class CourseOrderBean {
    private String class_title;
    private String teacher;
    /**
     * class_time, class_date and weekday are independent Strings; nothing here derives the weekday
     * from the date or checks that the two agree.
     */
    private String class_time;
    private String class_date;
    private String weekday;
    private String address;
    private String time_notes;
    /**
     * type is an int that starts at 0, so a row whose type was never set can't be told apart from
     * a row explicitly given type 0.
     */
    private int type;

    public String getClass_title() {
        return class_title;
    }

    public void setClass_title(String class_title) {
        this.class_title = class_title;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public String getClass_time() {
        return class_time;
    }

    public void setClass_time(String class_time) {
        this.class_time = class_time;
    }

    public String getClass_date() {
        return class_date;
    }

    public void setClass_date(String class_date) {
        this.class_date = class_date;
    }

    public String getWeekday() {
        return weekday;
    }

    public void setWeekday(String weekday) {
        this.weekday = weekday;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTime_notes() {
        return time_notes;
    }

    public void setTime_notes(String time_notes) {
        this.time_notes = time_notes;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
