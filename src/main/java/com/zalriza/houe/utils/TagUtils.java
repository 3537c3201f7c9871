/*
 * Builds a javascript: URL that caps every img at the page width and sets its height to auto, so
 * images keep their proportions.
 */
package com.zalriza.houe.utils;

/**
 * 网页加载完成后注入的脚本
 */
public class TagUtils {

    /**
     * @return 让页面中所有 img 标签的图片不超出屏幕宽度的脚本
     */
    public static String getJs(String url) {
        return "javascript:(function(){"
                + "var imgs=document.getElementsByTagName('img');"
                + "for(var i=0;i<imgs.length;i++){imgs[i].style.maxWidth='100%';imgs[i].style.height='auto';}"
                + "})()";
    }
}
