package com.zalriza.houe.ui.home.contact.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

/**
 * Activity that shows one fragment filling its content, made by createFragment().
 */
public abstract class BaseSingleFragmentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager fm = getSupportFragmentManager();
        // A fragment restored with the activity is kept, unless the subclass wants a new one
        // every time.
        if (fm.findFragmentById(android.R.id.content) == null || isRealTimeLoadFragment()) {
            fm.beginTransaction().replace(android.R.id.content, createFragment()).commit();
        }
    }

    protected abstract Fragment createFragment();

    /**
     * @return true to create the fragment again when the activity is recreated
     */
    protected abstract boolean isRealTimeLoadFragment();
}
