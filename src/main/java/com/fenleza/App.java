/*
 * Installs MultiDex when the base context attaches, then on creation copies the stored account
 * mail and registration id into static state shared by the server tasks. A static map caches
 * analytics trackers by type and is filled lazily under the class lock.
 */
package com.fenleza;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.fenleza.tasks.AbstractAsyncTask;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

import unnamed.AccountUtils;

public class App extends Application {

    public static int sessionCount = 0;

    public enum TrackerType {APP_TRACKER, GLOBAL_TRACKER, ECOMMERCE_TRACKER}

    public static HashMap<TrackerType, Tracker> trackers = new HashMap<>();


    // Lazily creates the app tracker once and caches it.
    public static synchronized Tracker getTracker(Context context) {
        // The check and insert run under the class lock, so concurrent first calls to this method
        // create only one tracker.
        if (!trackers.containsKey(TrackerType.APP_TRACKER)) {
            Tracker t = GoogleAnalytics.getInstance(context).newTracker();
            trackers.put(TrackerType.APP_TRACKER, t);
        }
        return trackers.get(TrackerType.APP_TRACKER);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The stored account signs the server tasks in from a cold start.
        AbstractAsyncTask.setUserMail(AccountUtils.getRegisteredMailAddress(this));
        AbstractAsyncTask.setUserRegId(AccountUtils.getRegistrationId(this));
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This runs before onCreate, so classes in secondary dex files can be loaded when onCreate
        // uses them.
        MultiDex.install(this);
    }
}
