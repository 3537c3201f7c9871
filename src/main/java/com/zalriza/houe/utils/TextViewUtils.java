/*
 * Two view helpers: one formats a user's nickname, position, company and stock code into two text
 * views, and the other focuses an EditText and asks the input method to show its keyboard.
 */
package com.zalriza.houe.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

public class TextViewUtils {

    /**
     * @param viewName
     * @param viewCommany
     * @param nickName   昵称
     * @param position   职务
     * @param Company    公司
     * @param Stock_code 股票
     */
    public static void setUserMessage(TextView viewName, TextView viewCommany, String nickName, String position, String Company, String Stock_code) {
        // Nickname alone, position alone, or both joined by 丨: "Sam" and "CEO" give "Sam丨CEO". If
        // both are empty the view is set to an empty string.
        String mNickName = "";
        if (Utils.isNotEmpty(nickName)) {
            mNickName = nickName;
        }
        if (Utils.isNotEmpty(position)) {
            mNickName = position;
        }
        if (Utils.isNotEmpty(nickName) && Utils.isNotEmpty(position)) {
            mNickName = nickName + "丨" + position;
        }

        viewName.setText(mNickName);

        // The stock code comes first with no separator: "ACME" and "600000" give "600000ACME".
        String mCompany = "";
        if (Utils.isNotEmpty(Company)) {
            mCompany = Company;
        }
        if (Utils.isNotEmpty(Stock_code)) {
            mCompany = Stock_code;
        }
        if (Utils.isNotEmpty(Company) && Utils.isNotEmpty(Stock_code)) {
            mCompany = Stock_code + Company;
        }

        viewCommany.setText(mCompany);
    }

    //定义方法显示键盘
    public static void showKeyboard(Context mContext, EditText edit) {
        //请求获得焦点
        edit.requestFocus();
        //设置可获得焦点
        edit.setFocusable(true);
        edit.setFocusableInTouchMode(true);
        //调用系统输入法
        InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // showSoftInput acts on a view that has focus, which is why focus is requested before this
        // call.
        inputManager.showSoftInput(edit, 0);
    }

}
