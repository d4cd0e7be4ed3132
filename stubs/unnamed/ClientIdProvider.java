/* Replacement of a Google Analytics internal type (not served on any registry), written from the analytics files that use it. */
package unnamed;

/**
 * Gives the id of this app install.
 */
public interface ClientIdProvider {

    String getClientId();
}
