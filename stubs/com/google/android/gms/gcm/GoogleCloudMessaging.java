/* Stand-in for the GCM client's start-up call (GoogleCloudMessaging.getInstance; not served on any registry). There is no push service here. */
package com.google.android.gms.gcm;

import android.content.Context;

/**
 * The push client; getInstance(Context) gets it ready.
 */
public final class GoogleCloudMessaging {

    private static final GoogleCloudMessaging INSTANCE = new GoogleCloudMessaging();

    private GoogleCloudMessaging() {
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return INSTANCE;
    }
}
