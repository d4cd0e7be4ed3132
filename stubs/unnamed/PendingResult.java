/* Stand-in for Play services' PendingResult (not served on any registry), as PendingResultFactory names it. */
package unnamed;

/**
 * A result of type R still to come.
 */
public interface PendingResult<R> {
}
