/*
 * Maps type code "1" or "0" to a fixed label; any other value, null included, yields an empty
 * string.
 */
package com.zalriza.houe.ui.home.contact.util;

public class FirstPageListType {
	public static final String TYPE_LING  = "0";
	public static final String TYPE_ONE = "1";

	public static String setText(String type){
		if(TYPE_ONE.equals(type)){
			return "商机";
		}else if(TYPE_LING.equals(type)){
			return "新鲜事";
		}else {
			return "";
		}
	}

}
