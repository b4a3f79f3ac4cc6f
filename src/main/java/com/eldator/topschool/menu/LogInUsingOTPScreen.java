/*
 * Shows the OTP screen and, when the intent carries a mobile number, stores two preferences. The
 * date is saved as day-month-year text, so any time on the same calendar day gives the same
 * string.
 */
package com.eldator.topschool.menu;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.eldator.topschool.R;
import com.eldator.utility.SharedPrefrence;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Where the user enters the OTP sent for a mobile number (MOBILE_NO, SCHOOL_NAME). Opened for a
 * number, it records the day, so that SplashScreen returns here on a start that same day.
 */
public class LogInUsingOTPScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plain_screen_layout);
        setTitle("Log in using OTP");
        // Without MOBILE_NO, as when opened from the already-have-OTP link, nothing is saved and
        // the stored day is left as it was.
        if (getIntent().getStringExtra("MOBILE_NO") != null) {
            SharedPrefrence.MySP.saveSP(getApplicationContext(), SharedPrefrence.MySP.LOGIN_CHECK, "loginCheckFalse");
            SharedPrefrence.MySP.saveSP(getApplicationContext(), SharedPrefrence.MySP.DATE_OTP,
                    new SimpleDateFormat("dd-MM-yyyy").format(Calendar.getInstance().getTime()));
        }
    }
}
