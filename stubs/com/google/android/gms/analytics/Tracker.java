/* Stand-in for Google Analytics' Tracker (not served on any registry), made by GoogleAnalytics and stored by AnalyticsTracker: hits are logged to logcat, nothing is sent. */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Keeps the values set on it and logs each hit merged with them under the tag "Analytics".
 */
public class Tracker {

    /** Set by the caller; kept only. */
    public boolean a;

    private final Map<String, String> values = new HashMap<String, String>();

    /** Sets a value sent with every later hit. */
    public void set(String key, String value) {
        synchronized (values) {
            values.put(key, value);
        }
    }

    /** Sends a hit. */
    public void send(Map<String, String> hit) {
        Map<String, String> merged = new TreeMap<String, String>();
        synchronized (values) {
            merged.putAll(values);
        }
        merged.putAll(hit);
        Log.i("Analytics", merged.toString());
    }
}
