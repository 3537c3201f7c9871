/*
 * Wraps a single GetAllListBean as info, which stays null until setInfo is called.
 */
package com.zalriza.houe.live.model;

/**
 * 直播推送详情接口的返回
 */
public class GetLiveJPushInfoBean {
    private GetAllListBean info;

    public GetAllListBean getInfo() {
        return info;
    }

    public void setInfo(GetAllListBean info) {
        this.info = info;
    }
}
