/*
 * Holds one business entry as string fields with getters and setters, plus an isChoosed flag for
 * selection state. Every value, business_order included, is a String, so comparing two orders
 * compares text: "10" sorts before "9".
 */
package com.zalriza.houe.bean;

public class IndustryInfo {
    private String business_id;//业务ID
    private String business_name;//业务名称
    private String parent_id;//上级标识
    private String business_order;//显示排序
    private String business_img;//业务图片
    private String industry_name;//行业名称
    /**
     * Defaults to false; no code here ties it to the string fields, so callers set and clear it
     * themselves.
     */
    private boolean isChoosed;

    public String getBusiness_id() {
        return business_id;
    }

    public void setBusiness_id(String business_id) {
        this.business_id = business_id;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getBusiness_order() {
        return business_order;
    }

    public void setBusiness_order(String business_order) {
        this.business_order = business_order;
    }

    public String getBusiness_img() {
        return business_img;
    }

    public void setBusiness_img(String business_img) {
        this.business_img = business_img;
    }

    public String getIndustry_name() {
        return industry_name;
    }

    public void setIndustry_name(String industry_name) {
        this.industry_name = industry_name;
    }

    public boolean isChoosed() {
        return isChoosed;
    }

    /**
     * Bean-style pair for the isChoosed field: isChoosed() reads it and setChoosed writes it.
     */
    public void setChoosed(boolean choosed) {
        isChoosed = choosed;
    }
}
