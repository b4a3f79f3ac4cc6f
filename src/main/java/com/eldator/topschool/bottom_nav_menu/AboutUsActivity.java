/*
 * Sets the shared plain layout and the About Us title. onCreate reads no extras from its intent.
 */
package com.eldator.topschool.bottom_nav_menu;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.eldator.topschool.R;

/**
 * About the school whose id it is opened with (school_id).
 */
public class AboutUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plain_screen_layout);
        setTitle("About Us");
    }
}
