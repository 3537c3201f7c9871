package com.zalriza.houe.content;

/**
 * This adds onFail, which receives the error text when a request fails.
 */
public interface OnResponseDataWithFailLinstener {
    /**
     * 请求数据返回
     *
     * @param mStr
     */
    void onBackData(String mStr);

    /**
     * 请求数据失败
     *
     * @param mStr
     */
    void onFail(String mStr);
}
