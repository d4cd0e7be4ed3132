/* Stand-in for Google Analytics' GoogleAnalytics entry point (not served on any registry). */
package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Hands out trackers.
 */
public final class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker() {
        return new Tracker();
    }
}
