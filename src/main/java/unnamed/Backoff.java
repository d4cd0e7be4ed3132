/*
 * Gives the delay in milliseconds before retry number attempt.
 */
package unnamed;

public interface Backoff {

    long delayFor(final int attempt);

}
