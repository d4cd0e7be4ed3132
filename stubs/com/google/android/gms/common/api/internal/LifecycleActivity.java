/* Stand-in for Google Play services' lifecycle holder used for auto-managed clients (not served on any registry). */
package com.google.android.gms.common.api.internal;

import android.app.Activity;

/**
 * The activity an auto-managed API client belongs to.
 */
public final class LifecycleActivity {

    public final Activity activity;

    public LifecycleActivity(Activity activity) {
        this.activity = activity;
    }
}
