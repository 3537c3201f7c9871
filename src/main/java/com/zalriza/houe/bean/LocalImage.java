/*
 * Describes an image by path, name and time, with upload URL and upload state kept private behind
 * accessors. Two instances are equal when their paths match and hashCode uses the same path, so
 * hash sets and maps treat images with one path as one entry.
 */
package com.zalriza.houe.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class LocalImage implements Serializable {
    public String path;
    public String name;
    public boolean isLocalImage;
    private String upLoadUrl;
    private boolean isHasUpLoad;
    public long time;

    public LocalImage(){}
    public LocalImage(String path, boolean isLocalImage) {
        this.path = path;
        this.isLocalImage = isLocalImage;
    }
    public LocalImage(String path, String name, long time) {
        this.path = path;
        this.name = name;
        this.time = time;
    }


    /**
     * Path comparison is null-safe, so two null paths count as equal. A non-LocalImage argument
     * throws ClassCastException, which is caught and printed, and then Object identity decides the
     * result.
     */
    @Override
    public boolean equals(Object obj) {
        try {
            if (obj == null) return false;
            LocalImage localImage = (LocalImage) obj;
            return TextUtils.equals(path, localImage.path);
        } catch (ClassCastException classCastException) {
            classCastException.printStackTrace();
            return super.equals(obj);
        }
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }

    public String getUpLoadUrl() {
        return upLoadUrl;
    }

    public void setUpLoadUrl(String upLoadUrl) {
        this.upLoadUrl = upLoadUrl;
    }

    public boolean isHasUpLoad() {
        return isHasUpLoad;
    }

    public void setHasUpLoad(boolean hasUpLoad) {
        isHasUpLoad = hasUpLoad;
    }
}
