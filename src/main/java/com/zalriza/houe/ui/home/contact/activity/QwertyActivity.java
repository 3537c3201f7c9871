/*
 * Hosts a single QwertyFragment through BaseSingleFragmentActivity, with isRealTimeLoadFragment
 * returning false.
 */
package com.zalriza.houe.ui.home.contact.activity;

import android.support.v4.app.Fragment;

import com.zalriza.houe.ui.home.contact.fragment.QwertyFragment;

public class QwertyActivity extends BaseSingleFragmentActivity{
    @Override
    protected Fragment createFragment() {
        return new QwertyFragment();
    }

    @Override
    protected boolean isRealTimeLoadFragment() {
        return false;
    }
}
