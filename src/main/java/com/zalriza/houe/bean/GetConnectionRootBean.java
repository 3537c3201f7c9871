/*
 * Pairs an int code with a ResultConnections result; code defaults to 0 and result to null until
 * they are set.
 */
package com.zalriza.houe.bean;

/**
 * 人脉首页接口的返回
 */
public class GetConnectionRootBean {
    private int code;
    private ResultConnections result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ResultConnections getResult() {
        return result;
    }

    public void setResult(ResultConnections result) {
        this.result = result;
    }
}
