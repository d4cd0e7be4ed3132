/* Replacement of a Google Analytics internal type (not served on any registry), written from the analytics files that use it. */
package unnamed;

import android.util.Log;

/**
 * Analytics logging.
 */
public final class AnalyticsLog {

    private AnalyticsLog() {
    }

    public static void warn(String message, Object arg) {
        Log.w(ConfigConstants.logTag.value, message + ": " + arg);
    }
}
