/*
 * Carries one saved activity entry as fourteen private fields with matching getters and setters.
 * It does no validation or conversion, so every value comes back exactly as it was set. It
 * implements Serializable, and every field is a String or an int, so a whole instance can go
 * through Java serialization as it stands.
 */
package com.zalriza.houe.bean;

import java.io.Serializable;

/**
 * 活动收藏
 */
public class CollectionInfo implements Serializable {
    private String id;
    private String title;
    private String type;
    private String img;
    private String thumb;
    /**
     * The accessors for this field keep the underscore, as getSmall_thumb and setSmall_thumb, so
     * any code that maps names to accessors must use that exact spelling.
     */
    private String small_thumb;
    private String user_name;
    private String leave;
    private String add_time;
    /**
     * apply_num is kept as a String while join_num below is an int, so the two counts can't be
     * compared or added until apply_num is parsed.
     */
    private String apply_num;
    private String start_time;
    private String end_time;
    /**
     * curriculum_state and join_num start at 0 when never set. CurriculumInfo stores the same two
     * names as Strings, so copying values between the two classes needs a conversion.
     */
    private int curriculum_state;
    private int join_num;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getSmall_thumb() {
        return small_thumb;
    }

    public void setSmall_thumb(String small_thumb) {
        this.small_thumb = small_thumb;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getLeave() {
        return leave;
    }

    public void setLeave(String leave) {
        this.leave = leave;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getApply_num() {
        return apply_num;
    }

    public void setApply_num(String apply_num) {
        this.apply_num = apply_num;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public int getCurriculum_state() {
        return curriculum_state;
    }

    public void setCurriculum_state(int curriculum_state) {
        this.curriculum_state = curriculum_state;
    }

    public int getJoin_num() {
        return join_num;
    }

    public void setJoin_num(int join_num) {
        this.join_num = join_num;
    }
}
