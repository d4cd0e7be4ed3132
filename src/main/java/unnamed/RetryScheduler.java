/*
 * A scheduled executor with two core threads that also carries a retry policy and a backoff for
 * running delayed retries.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;

public final class RetryScheduler extends ScheduledThreadPoolExecutor {

    public RetryScheduler(final RetryPolicy policy, final Backoff backoff) {
        this(Executors.defaultThreadFactory(), policy, backoff);
    }

    private RetryScheduler(final ThreadFactory threadFactory, final RetryPolicy policy, final Backoff backoff) {
        super(2, threadFactory);
        // The checks run after the executor is built, so a null argument makes the constructor
        // throw NullPointerException.
        if (policy == null) {
            throw new NullPointerException("retry policy must not be null");
        }
        if (backoff == null) {
            throw new NullPointerException("backoff must not be null");
        }
        this.retryPolicy = policy;
        this.backoff = backoff;
    }

    public final RetryPolicy retryPolicy;

    public final Backoff backoff;

}
