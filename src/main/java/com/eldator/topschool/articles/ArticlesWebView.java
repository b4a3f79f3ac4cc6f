/*
 * Shows a screen titled Articles on the shared plain layout. onCreate reads nothing from its
 * intent.
 */
package com.eldator.topschool.articles;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.eldator.topschool.R;

/**
 * The articles, opened from the login screen.
 */
public class ArticlesWebView extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plain_screen_layout);
        setTitle("Articles");
    }
}
