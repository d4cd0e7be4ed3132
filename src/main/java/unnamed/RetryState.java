/*
 * Immutable record of a retry attempt count with its backoff and policy. Each retry builds a new
 * record with the attempt one higher.
 */
package unnamed;

public final class RetryState {

    public RetryState(Backoff backoff, RetryPolicy policy) {
        this(0, backoff, policy);
    }

    public RetryState(int attempt, Backoff backoff, RetryPolicy policy) {
        this.attempt = attempt;
        this.backoff = backoff;
        this.policy = policy;
    }

    final int attempt;

    final Backoff backoff;

    final RetryPolicy policy;

}
