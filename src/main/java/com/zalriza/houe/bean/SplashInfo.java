/*
 * Describes one splash advert: a remote url, an add_time string and a local_path that callers set
 * separately. Nothing ties local_path to url, so callers keep the two consistent when either
 * changes.
 */
package com.zalriza.houe.bean;

/**
 * 启动页广告
 */
public class SplashInfo {
    private String url;
    private String add_time;
    private String local_path;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getLocal_path() {
        return local_path;
    }

    public void setLocal_path(String local_path) {
        this.local_path = local_path;
    }
}
