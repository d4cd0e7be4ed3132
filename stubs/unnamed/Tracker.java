/* Stand-in for Google Analytics' Tracker (not served on any registry): the readable name App uses for xq. */
package unnamed;

/**
 * The app's tracker, made by {@link AnalyticsManager#newTracker()}.
 */
public class Tracker extends xq {
}
