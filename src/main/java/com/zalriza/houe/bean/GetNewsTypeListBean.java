package com.zalriza.houe.bean;

/**
 * 资讯分类列表接口的返回（ActionNewFragment 直接解析 JSON，只用作字段类型）
 */
public class GetNewsTypeListBean {
}
