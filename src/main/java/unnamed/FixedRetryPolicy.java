package unnamed;

public final class FixedRetryPolicy implements RetryPolicy {

    public FixedRetryPolicy() {
        // shouldRetry is true only for attempt 0, so there is one retry after the first failure.
        this.maxAttempts = 1; // retry only once
    }

    @Override
    public final boolean shouldRetry(final int attempt) {
        return attempt < maxAttempts;
    }

    private final int maxAttempts;

}
