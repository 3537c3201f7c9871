/*
 * Holds the string codes "0", "1" and "2" for three group roles.
 */
package com.zalriza.houe.ui.groups;

public class GroupType {
    /** 成员. */
    public static String TYPE_MEMBER = "0";
    /** 群主. */
    public static String TYPE_GROUP_MIAN = "1";
    /** 管理员. */
    public static String TYPE_ADMINS = "2";


}
