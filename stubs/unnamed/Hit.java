/* Replacement of a Google Analytics internal type (not served on any registry), written from the analytics files that use it. */
package unnamed;

/**
 * A hit waiting to be sent.
 */
public final class Hit {
}
