/*
 * Holds a course listing split into two lists of MasterClassVideo entries, one for audio courses
 * and one for video courses, each with a plain getter and setter. MasterClassVideo carries the
 * per-course fields with underscore names, and its accessor names keep those names as they stand.
 * The one derived value is the bought flag, which is computed from xy_sta and not read from the
 * stored boolean.
 */
package com.zalriza.houe.bean;

import android.text.TextUtils;

import java.util.List;

public class MasterClassCourse {

    /**
     * Audio entries use the same MasterClassVideo type as the video entries, so both lists expose
     * identical fields. Either list stays null until its setter runs.
     */
    private List<MasterClassVideo> masterClassAudio; //音频大师课
    private List<MasterClassVideo> masterClassVideo; //视频大师课

    public List<MasterClassVideo> getMasterClassAudio() {
        return masterClassAudio;
    }

    public List<MasterClassVideo> getMasterClassVideo() {
        return masterClassVideo;
    }

    public void setMasterClassAudio(List<MasterClassVideo> masterClassAudio) {
        this.masterClassAudio = masterClassAudio;
    }

    public void setMasterClassVideo(List<MasterClassVideo> masterClassVideo) {
        this.masterClassVideo = masterClassVideo;
    }

    /**
     * Non-static inner class: in Java, building one needs an enclosing MasterClassCourse instance
     * (outer.new MasterClassVideo()). The instance also keeps a reference to that outer object.
     */
    public class MasterClassVideo {
        private String add_time;
        private String browser;
        private String buy_type;
        private String class_date;
        private String content;
        /**
         * Written by setHas_bought but never read here, because isHas_bought answers from xy_sta
         * instead.
         */
        private boolean has_bought;
        private String id;
        private String image;
        private int is_collect;
        private String like_num;
        /**
         * Price is kept as text, and this class does no numeric parsing or checking of it.
         */
        private String price;
        private String status;
        private String title;
        private String video_type;
        private String xy_sta;//为"1"时表示已购买
        private int studyCount;//用户的学习人数
        private String teacher;//课程老师
        private String teacher_position;//老师的职位

        public int getStudyCount() {
            return studyCount;
        }

        public void setStudyCount(int studyCount) {
            this.studyCount = studyCount;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getBrowser() {
            return browser;
        }

        public void setBrowser(String browser) {
            this.browser = browser;
        }

        public String getBuy_type() {
            return buy_type;
        }

        public void setBuy_type(String buy_type) {
            this.buy_type = buy_type;
        }

        public String getClass_date() {
            return class_date;
        }

        public void setClass_date(String class_date) {
            this.class_date = class_date;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * True only when xy_sta is exactly "1". Null, "", "0" or " 1" all give false. The isEmpty
         * check returns early on null, so equals is never called on a null reference.
         */
        public boolean isHas_bought() {
            return !TextUtils.isEmpty(xy_sta) && xy_sta.equals("1");
        }

        /**
         * Has no effect on isHas_bought. To make an entry report as bought, set xy_sta to "1".
         */
        public void setHas_bought(boolean has_bought) {
            this.has_bought = has_bought;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public int getIs_collect() {
            return is_collect;
        }

        public void setIs_collect(int is_collect) {
            this.is_collect = is_collect;
        }

        public String getLike_num() {
            return like_num;
        }

        public void setLike_num(String like_num) {
            this.like_num = like_num;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getVideo_type() {
            return video_type;
        }

        public void setVideo_type(String video_type) {
            this.video_type = video_type;
        }

        public String getXy_sta() {
            return xy_sta;
        }

        public void setXy_sta(String xy_sta) {
            this.xy_sta = xy_sta;
        }

        public String getTeacher() {
            return teacher;
        }

        public void setTeacher(String teacher) {
            this.teacher = teacher;
        }

        public String getTeacher_position() {
            return teacher_position;
        }

        public void setTeacher_position(String teacher_position) {
            this.teacher_position = teacher_position;
        }
    }


}
