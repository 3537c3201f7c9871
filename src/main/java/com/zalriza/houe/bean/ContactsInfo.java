/*
 * Holds one address-book contact as name, phone and pinyin strings plus a registration value and a
 * selection flag, with plain getters and setters and Serializable support.
 */
package com.zalriza.houe.bean;

import java.io.Serializable;

/**
 * 手机通讯录联系人
 */
public class ContactsInfo implements Serializable {
    private String name;
    private String phone;
    private String pinyin;
    /**
     * is_register is an int rather than a boolean and starts at 0, while selected starts false
     * until it is set.
     */
    private int is_register;
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public int getIs_register() {
        return is_register;
    }

    public void setIs_register(int is_register) {
        this.is_register = is_register;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
