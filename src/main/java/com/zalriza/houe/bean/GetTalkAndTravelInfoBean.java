/*
 * Pairs two IndexModelBean sections, worldDisc and travelInfo, with getters and setters that store
 * and return the same objects; either is null until set.
 */
package com.zalriza.houe.bean;

/**
 * 世界论道和旅行信息数据Bean
 */

public class GetTalkAndTravelInfoBean {

    private IndexModelBean worldDisc;
    private IndexModelBean travelInfo;

    public IndexModelBean getWorldDisc() {
        return worldDisc;
    }

    public void setWorldDisc(IndexModelBean worldDisc) {
        this.worldDisc = worldDisc;
    }

    public IndexModelBean getTravelInfo() {
        return travelInfo;
    }

    public void setTravelInfo(IndexModelBean travelInfo) {
        this.travelInfo = travelInfo;
    }

}
