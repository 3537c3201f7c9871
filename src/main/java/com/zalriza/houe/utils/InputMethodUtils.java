/*
 * Hides the soft keyboard by passing a view's window token to the input method manager, either for
 * a given EditText or for whatever view holds focus in an Activity.
 */
package com.zalriza.houe.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘
 */
public class InputMethodUtils {

    /**
     * 关闭当前页面的软键盘
     */
    public static void closeInputMethod(Context context) {
        // Only an Activity can report its focused view; other contexts, and an Activity with no
        // focus, leave the keyboard as it is.
        if (!(context instanceof Activity)) {
            return;
        }
        View focus = ((Activity) context).getCurrentFocus();
        if (focus != null) {
            hide(context, focus);
        }
    }

    /**
     * 收起 editText 的软键盘
     */
    public static void hiddenKeyboard(EditText editText, Context context) {
        hide(context, editText);
    }

    private static void hide(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
