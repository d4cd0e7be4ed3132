/* Stand-in for the BugSense crash-reporting SDK (not served on any registry): reports go to the log, before or after a session starts. */
package com.bugsense.trace;

import android.content.Context;
import android.util.Log;

/**
 * Crash and exception reports.
 */
public final class BugSenseHandler {

    private static final String TAG = "BugSense";

    private BugSenseHandler() {
    }

    /**
     * apiKey is ignored and nothing is sent; BugSense's SDK reports to its service.
     */
    public static void initAndStartSession(Context context, String apiKey) {
        Log.i(TAG, "session started");
    }

    public static void closeSession(Context context) {
        Log.i(TAG, "session closed");
    }

    public static void sendException(Exception e) {
        Log.w(TAG, "exception", e);
    }

    public static void sendExceptionMessage(String key, String value, Exception e) {
        Log.w(TAG, key + ": " + value, e);
    }
}
