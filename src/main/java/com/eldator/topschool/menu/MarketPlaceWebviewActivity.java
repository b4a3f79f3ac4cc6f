/*
 * Shows the shared plain layout titled Marketplace; it reads nothing from its intent and stores
 * nothing.
 */
package com.eldator.topschool.menu;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.eldator.topschool.R;

/**
 * The marketplace, opened from the login screen.
 */
public class MarketPlaceWebviewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plain_screen_layout);
        setTitle("Marketplace");
    }
}
