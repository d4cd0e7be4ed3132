/*
 * Doubles the retry delay on each attempt, starting from one second.
 */
package unnamed;

public final class ExponentialBackoff implements Backoff {

    public ExponentialBackoff() {
        this.initialDelayMs = 1000; // 1 second
        this.multiplier = 2; // geometric series
    }

    @Override
    public final long delayFor(int attempt) {
        // Attempt 0 gives 1000 ms, and attempt 3 gives 1000 × 2³ = 8000 ms.
        return (long) (initialDelayMs * Math.pow(multiplier, attempt));
    }

    private final long initialDelayMs;

    private final int multiplier;

}
