/* Stand-in for a Play services type (not served on any registry) that ApiClientBase or ResultHolder names only. */
package unnamed;

/**
 * Key of one API within a client.
 */
public final class ApiKey<O> {
}
