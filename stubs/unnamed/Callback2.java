/* Stand-in for a type of the networking/collection library the sources came with (not among the sources); only named by them. */
package unnamed;

/**
 * Told the outcome of handling a response.
 */
public interface Callback2 {
}
