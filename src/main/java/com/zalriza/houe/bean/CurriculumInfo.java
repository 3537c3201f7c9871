/*
 * Stores one activity list item as twelve String fields. It is filled either through the
 * all-argument constructor or through the no-argument constructor followed by setters. No value is
 * parsed or checked, so counts and states stay as text. CollectionInfo uses the same field names
 * but holds curriculum_state and join_num as ints.
 */
package com.zalriza.houe.bean;

/**
 * 活动（课程）列表项
 */
public class CurriculumInfo {
    private String id;
    private String title;
    private String img;
    private String end_time;
    private String start_time;
    private String apply_num;
    private String leave;
    private String user_name;
    private String thumb;
    private String type;
    /**
     * curriculum_state is kept as text, so any check against a number needs a String comparison or
     * parsing. With the no-argument constructor it stays null until set.
     */
    private String curriculum_state;
    private String join_num;

    /**
     * Leaves every field null, for code that fills the object through setters.
     */
    public CurriculumInfo() {
    }

    /**
     * Assigns the twelve arguments in declaration order. All parameters are Strings, so swapping
     * two of them, for example start_time and end_time, compiles without error and stores them in
     * the wrong fields.
     */
    public CurriculumInfo(String id, String title, String img, String end_time, String start_time, String apply_num,
                          String leave, String user_name, String thumb, String type, String curriculum_state, String join_num) {
        this.id = id;
        this.title = title;
        this.img = img;
        this.end_time = end_time;
        this.start_time = start_time;
        this.apply_num = apply_num;
        this.leave = leave;
        this.user_name = user_name;
        this.thumb = thumb;
        this.type = type;
        this.curriculum_state = curriculum_state;
        this.join_num = join_num;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getApply_num() {
        return apply_num;
    }

    public void setApply_num(String apply_num) {
        this.apply_num = apply_num;
    }

    public String getLeave() {
        return leave;
    }

    public void setLeave(String leave) {
        this.leave = leave;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCurriculum_state() {
        return curriculum_state;
    }

    public void setCurriculum_state(String curriculum_state) {
        this.curriculum_state = curriculum_state;
    }

    public String getJoin_num() {
        return join_num;
    }

    public void setJoin_num(String join_num) {
        this.join_num = join_num;
    }
}
