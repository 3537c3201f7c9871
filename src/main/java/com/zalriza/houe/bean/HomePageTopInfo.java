package com.zalriza.houe.bean;

/**
 * Description :首页头部滑动的banner信息
 */

public class HomePageTopInfo {

    /**
     * nid : 
     * uid : 
     * type : 
     * status : 
     * carousel_img : 
     * content : 
     * praises : 
     * collectNum : 
     * add_time : 
     */

    public String nid;
    public String uid;
    public String type;
    public String status;
    public String carousel_img;
    public String content;
    /**
     * praises and collectNum are strings; parse them before doing arithmetic.
     */
    public String praises;
    public String collectNum;
    public String add_time;
}
