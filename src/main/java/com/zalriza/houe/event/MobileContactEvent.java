/*
 * Carries one Contacts value as an event; the value is fixed at construction with no setter, so
 * each post needs a new event.
 */
package com.zalriza.houe.event;

import com.zalriza.houe.ui.home.contact.model.Contacts;

/**
 * EventBus 事件：选中了通讯录联系人（contacts 为 null 时表示关闭选择相关的页面）
 */
public class MobileContactEvent {
    private Contacts contacts;

    public MobileContactEvent(Contacts contacts) {
        this.contacts = contacts;
    }

    public Contacts getContacts() {
        return contacts;
    }
}
