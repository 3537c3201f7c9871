/*
 * Screen that only sets its photo layout when created.
 */
package com.zalriza.houe.ui.photo;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zalriza.houe.R;

public class PhotoSeeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_see);
    }
}
