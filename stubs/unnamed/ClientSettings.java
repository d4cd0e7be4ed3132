/* Stand-in for a Play services type (not served on any registry) that ApiClientBase or ResultHolder names only. */
package unnamed;

/**
 * Settings of a Play-services client.
 */
public final class ClientSettings {
}
