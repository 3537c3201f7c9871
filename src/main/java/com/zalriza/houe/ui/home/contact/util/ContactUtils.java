/*
 * Reads every phone-number row from the system contacts provider and turns each into a
 * ContactsInfo with name, cleaned number and the name's pinyin. A contact with several numbers
 * yields several entries. Rows without a number are skipped.
 */
package com.zalriza.houe.ui.home.contact.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.zalriza.houe.bean.ContactsInfo;
import com.zalriza.houe.utils.PinYinUtils;

import java.util.ArrayList;

/**
 * 读取手机通讯录
 */
public class ContactUtils {

    /**
     * @return 通讯录中每个电话号码一条（姓名、号码、姓名拼音）；无权限时为空列表
     */
    public static ArrayList<ContactsInfo> getAllContacts(Context context) {
        ArrayList<ContactsInfo> contacts = new ArrayList<>();
        // Column order here fixes the indices read below: 0 is the display name, 1 is the number.
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER};
        // try-with-resources closes the cursor when the loop ends or throws. A null cursor is
        // skipped on close.
        try (Cursor cursor = context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                String name = cursor.getString(0);
                String phone = cursor.getString(1);
                if (phone == null) {
                    continue;
                }
                ContactsInfo info = new ContactsInfo();
                // A row with no name uses its number as the name, so the pinyin below is then
                // built from the number.
                info.setName(name == null ? phone : name);
                // 去掉号码中的空格和横线
                info.setPhone(phone.replace(" ", "").replace("-", ""));
                info.setPinyin(PinYinUtils.getPinyin(info.getName()));
                contacts.add(info);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return contacts;
    }
}
