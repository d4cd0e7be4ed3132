/* Stand-in for a Play services type (not served on any registry) that ApiClientBase or ResultHolder names only. */
package unnamed;

/**
 * Helper that connects a client's APIs.
 */
public final class ConnectionHelper {
}
