/* Stand-in for a type of the networking/collection library the sources came with (not among the sources); only named by them. */
package unnamed;

/**
 * The outcome of a request.
 */
public interface RequestResult {
}
