/*
 * Holds a person's name and job title as two Strings with getters and setters. It is Serializable
 * so that CompanyDetail can serialize its employee list.
 */
package com.zalriza.houe.bean;

import java.io.Serializable;

/**
 * 企业主要人员
 */
public class EmployeeBean implements Serializable {
    private String name;
    private String job_title;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJob_title() {
        return job_title;
    }

    public void setJob_title(String job_title) {
        this.job_title = job_title;
    }
}
