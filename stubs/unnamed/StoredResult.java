/* Stand-in for a Play services type (not served on any registry) that ApiClientBase or ResultHolder names only. */
package unnamed;

/**
 * A result kept for later delivery.
 */
public final class StoredResult {
}
