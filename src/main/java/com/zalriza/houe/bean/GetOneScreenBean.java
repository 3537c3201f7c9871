/*
 * Pairs an int status with a SplashInfo payload; status is 0 and info is null until their setters
 * are called.
 */
package com.zalriza.houe.bean;

/**
 * 启动页广告接口的返回
 */
public class GetOneScreenBean {
    private int status;
    private SplashInfo info;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public SplashInfo getInfo() {
        return info;
    }

    public void setInfo(SplashInfo info) {
        this.info = info;
    }
}
