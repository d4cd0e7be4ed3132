/* Replacement of a Google Analytics internal type (not served on any registry), written from the analytics files that use it. */
package unnamed;

/**
 * Collects one part of a hit, such as device or app data.
 */
public interface Collector {

    Object collect();
}
