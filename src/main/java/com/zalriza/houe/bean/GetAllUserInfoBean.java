/*
 * Groups an int code with a UserInfo and a CompanyDetail, exposed through plain getters and
 * setters.
 */
package com.zalriza.houe.bean;

/**
 * 用户全部信息接口的返回
 */
public class GetAllUserInfoBean {
    private int code;
    private UserInfo userInfo;
    /**
     * companyDetail and userInfo stay null until they are set, so callers should check them before
     * use.
     */
    private CompanyDetail companyDetail;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public CompanyDetail getCompanyDetail() {
        return companyDetail;
    }

    public void setCompanyDetail(CompanyDetail companyDetail) {
        this.companyDetail = companyDetail;
    }
}
