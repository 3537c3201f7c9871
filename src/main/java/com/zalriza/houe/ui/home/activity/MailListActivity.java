package com.zalriza.houe.ui.home.activity;

/**
 * 好友页的“手机通讯录”入口：同一个通讯录页
 */
public class MailListActivity extends PhoneBookActivity {
}
