/*
 * Decides from a zero-based attempt count whether a failed task runs again.
 */
package unnamed;

public interface RetryPolicy {

    boolean shouldRetry(final int attempt);

}
