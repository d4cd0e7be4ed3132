/* Stand-in for Fabric's start-up (Fabric.with; not served in this shape). It keeps the app context the Twitter stand-ins start screens from. */
package io.fabric.sdk.android;

import android.content.Context;

import com.twitter.sdk.android.Twitter;

/**
 * Starts the Twitter kit.
 */
public final class Fabric {

    public static Context context;

    private Fabric() {
    }

    public static void with(Context context, Twitter kit) {
        Fabric.context = context.getApplicationContext();
    }
}
