/* Stand-in for a Play services client listener interface (not served on any registry) that PlusCallbacks joins. */
package unnamed;

/**
 * Listens to a Play-services client.
 */
public interface ClientListener {
}
