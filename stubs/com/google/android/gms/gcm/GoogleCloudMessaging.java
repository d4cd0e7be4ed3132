/* Stand-in for the GCM client's start-up call (GoogleCloudMessaging.getInstance; not served on any registry). There is no push service here. */
package com.google.android.gms.gcm;

import android.content.Context;

/**
 * a(Context) gets the push client ready.
 */
public final class GoogleCloudMessaging {

    private GoogleCloudMessaging() {
    }

    public static void a(Context context) {
    }
}
