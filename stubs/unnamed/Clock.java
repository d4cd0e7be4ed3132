/* Replacement of a Google Analytics internal type (not served on any registry), written from the analytics files that use it. */
package unnamed;

/**
 * Tells the time.
 */
public interface Clock {

    long currentTimeMillis();
}
