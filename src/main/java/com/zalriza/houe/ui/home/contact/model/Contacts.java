/*
 * Immutable name and phone-number pair, used as the payload of the MobileContactEvent posted when
 * a contact is picked.
 */
package com.zalriza.houe.ui.home.contact.model;

/**
 * 通讯录中选中的联系人
 */
public class Contacts {
    private String name;
    private String phoneNumber;

    public Contacts(String name, String phoneNumber) {
        this.name = name;
        this.phoneNumber = phoneNumber;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
