/*
 * STAND-IN, not Google's code: Google Analytics is a Google service that no registry serves. This
 * plain stand-in hands out trackers that only log what they are given.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private GoogleAnalytics() {
    }

    public static GoogleAnalytics getInstance(Context context) {
        // This stub returns a new object on each call, unlike the library's shared instance.
        return new GoogleAnalytics();
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
