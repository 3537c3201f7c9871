/*
 * Stores a version check result as a version string, a tip text and two flags, with plain getters
 * and setters and no logic.
 */
package com.zalriza.houe.bean;

/**
 * 版本检查结果
 */
public class CheckVersionBean {
    private String version;
    private String tip;
    /**
     * Both flags start false, so an instance that is never filled reports neither.
     */
    private boolean update;
    private boolean choice;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public boolean isChoice() {
        return choice;
    }

    public void setChoice(boolean choice) {
        this.choice = choice;
    }
}
