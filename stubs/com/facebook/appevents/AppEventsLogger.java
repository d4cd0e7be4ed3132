/* Stand-in for the Facebook SDK's app events (AppEventsLogger.activateApp; not served in this shape). No events are sent. */
package com.facebook.appevents;

import android.content.Context;

/**
 * activateApp sends nothing here.
 */
public final class AppEventsLogger {

    private AppEventsLogger() {
    }

    /**
     * Unlike the SDK, whose activateApp logs an app activation event, this stub ignores the
     * context and records nothing.
     */
    public static void activateApp(Context context) {
    }
}
