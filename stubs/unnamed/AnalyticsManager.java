/* Stand-in for Google Analytics' GoogleAnalytics entry point (not served on any registry). */
package unnamed;

import android.content.Context;

/**
 * Hands out trackers.
 */
public final class AnalyticsManager {

    private static AnalyticsManager instance;

    private AnalyticsManager() {
    }

    public static synchronized AnalyticsManager getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsManager();
        }
        return instance;
    }

    public Tracker newTracker() {
        return new Tracker();
    }
}
