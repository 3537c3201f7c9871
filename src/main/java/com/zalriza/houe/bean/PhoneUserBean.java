/*
 * Private fields name, phone_num and emails, with no accessors or explicit constructor.
 */
package com.zalriza.houe.bean;

import java.util.ArrayList;

public class PhoneUserBean {
    /**
     * name
     * phone_num[]
     * emails[]
     */

    private String name;
    private ArrayList<String> phone_num;
    private ArrayList<String> emails;

}
