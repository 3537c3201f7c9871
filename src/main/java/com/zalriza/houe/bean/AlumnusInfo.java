/*
 * Holds a titled group of HaoYouInfo entries, stored by reference through setChildList.
 */
package com.zalriza.houe.bean;

import java.util.ArrayList;

/**
 * Description :slide 校友库的条目类
 */

public class AlumnusInfo {

	public String mTitle;
	public ArrayList<HaoYouInfo> childList;

	public void setChildList(ArrayList<HaoYouInfo> childList) {
		this.childList = childList;
	}
}
