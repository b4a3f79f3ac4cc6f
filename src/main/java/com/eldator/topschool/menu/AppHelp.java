/*
 * Shows the shared plain layout titled Help; it reads nothing from its intent and stores nothing.
 */
package com.eldator.topschool.menu;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.eldator.topschool.R;

/**
 * Help on the app, opened from the login screen's menu.
 */
public class AppHelp extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plain_screen_layout);
        setTitle("Help");
    }
}
