/*
 * Hosts a QwertySearchFragment and keeps a reference to it so that the back key can be passed on
 * to that fragment.
 */
package com.zalriza.houe.ui.home.contact.activity;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.zalriza.houe.ui.home.contact.fragment.QwertySearchFragment;

public class QwertySearchActivity extends BaseSingleFragmentActivity{

    QwertySearchFragment qwertySearchFragment;
    @Override
    protected Fragment createFragment() {
        qwertySearchFragment = new QwertySearchFragment();
        return qwertySearchFragment;
    }

    @Override
    protected boolean isRealTimeLoadFragment() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Once createFragment has run, the back key goes to the fragment's onBackPress and is
        // consumed, so the activity does not finish on its own. Other keys get the default
        // handling.
        if (qwertySearchFragment!=null){
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                qwertySearchFragment.onBackPress();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
