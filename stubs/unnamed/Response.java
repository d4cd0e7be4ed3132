/* Stand-in for a type of the networking/collection library the sources came with (not among the sources); only named by them. */
package unnamed;

/**
 * A response received.
 */
public interface Response {
}
