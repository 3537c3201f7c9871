/*
 * Single-method callback that receives a request's raw reply text.
 */
package com.zalriza.houe.content;

public interface OnResponseDataLinstenr {
    /**
     * 请求数据返回
     *
     * @param mStr
     */
    void onBackData(String mStr);
}
