/*
 * Pairs a string code with a typed result; with no setters or constructor arguments, both stay
 * null unless a reflection-based JSON mapper fills them.
 */
package com.zalriza.houe.bean;

/**
 * {code, result} 形式的接口返回
 */
public class RootResultBean<T> {
    private String code;
    private T result;

    public String getCode() {
        return code;
    }

    public T getResult() {
        return result;
    }
}
