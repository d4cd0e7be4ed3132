/* Replacement of a Google Analytics internal type (not served on any registry), written from the analytics files that use it. */
package unnamed;

/**
 * Analytics settings of this process.
 */
public interface AnalyticsConfig {

    boolean isPrimary();
}
