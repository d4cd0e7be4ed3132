/* Replacement of a Google Analytics internal type (not served on any registry), written from the analytics files that use it. */
package unnamed;

import android.util.Log;

/**
 * A part of analytics that logs.
 */
public abstract class BaseCollector {

    protected final AnalyticsContext analyticsContext;

    protected BaseCollector(AnalyticsContext analyticsContext) {
        this.analyticsContext = analyticsContext;
    }

    protected abstract void onInitialize();

    /** Nothing here sets a collector up in steps, so there is nothing to check. */
    protected final void checkInitialized() {
    }

    public void log(int level, String message, Object arg1, Object arg2, Object arg3) {
        Log.println(level, ConfigConstants.logTag.value, formatMessage(message, arg1, arg2, arg3));
    }

    /** The message followed by the given arguments, e.g. "Failed: 5, x". */
    protected static String formatMessage(String message, Object arg1, Object arg2, Object arg3) {
        StringBuilder text = new StringBuilder(message == null ? "" : message);
        String separator = ": ";
        for (Object arg : new Object[] {arg1, arg2, arg3}) {
            if (arg != null) {
                text.append(separator).append(arg);
                separator = ", ";
            }
        }
        return text.toString();
    }

    public final void logWithData(String message, Object data) {
        log(Log.WARN, message, data, null, null);
    }

    public final void logWarning(String message) {
        log(Log.WARN, message, null, null, null);
    }

    public final void logError(String message, Object data) {
        log(Log.ERROR, message, data, null, null);
    }
}
