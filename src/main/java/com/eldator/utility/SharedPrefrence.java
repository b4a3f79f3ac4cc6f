/*
 * Reads and writes string values in one private preferences file, keyed by the constants below.
 * Writes use apply, so they reach memory at once and disk later. A missing key reads back as the
 * caller's default.
 */
package com.eldator.utility;

import android.content.Context;

/**
 * The app's shared preferences: how the user last logged in and the day an OTP was asked for.
 */
public class SharedPrefrence {

    public static class MySP {
        private static final String PREFS = "TOPSCHOOL_PREFS";
        public static final String LOGIN_CHECK = "LOGIN_CHECK";
        public static final String LOGIN_USERNAME = "LOGIN_USERNAME";
        public static final String LOGIN_OTP = "LOGIN_OTP";
        public static final String DATE_OTP = "DATE_OTP";

        public static String getFromSP(Context context, String key, String defaultValue) {
            return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, defaultValue);
        }

        public static void saveSP(Context context, String key, String value) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
        }
    }
}
