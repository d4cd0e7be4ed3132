/*
 * Runs a RetryingTask whose callable throws IOException on its first calls, up to the given number
 * of failures, and then returns "sent". The task runs on a RetryScheduler with FixedRetryPolicy
 * and ExponentialBackoff, and the calls counter shows how many attempts ran. With one failure the
 * second attempt succeeds. With five, the task stops after two attempts, and get() throws an
 * ExecutionException whose cause is the IOException.
 */
package unnamed;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** A retrying task retries once after a 1 s backoff, then gives up. */
public class RetryingTaskTest {

    private final RetryScheduler scheduler = new RetryScheduler(new FixedRetryPolicy(), new ExponentialBackoff());
    private final AtomicInteger calls = new AtomicInteger();

    @After
    public void stop() {
        // shutdownNow stops the scheduler's threads, including any retry still pending.
        scheduler.shutdownNow();
    }

    private RetryingTask<String> start(final int failures) {
        RetryingTask<String> task = new RetryingTask<String>(new Callable<String>() {
            @Override
            public String call() throws IOException {
                if (calls.incrementAndGet() <= failures) {
                    throw new IOException("server down");
                }
                return "sent";
            }
        }, new RetryState(scheduler.backoff, scheduler.retryPolicy), scheduler);
        scheduler.execute(task);
        return task;
    }

    @Test
    public void succeedsOnTheRetry() throws Exception {
        assertEquals("sent", start(1).get(5, TimeUnit.SECONDS));
        assertEquals(2, calls.get());
    }

    @Test
    public void givesUpAfterTheOneRetry() throws Exception {
        RetryingTask<String> task = start(5);
        try {
            task.get(5, TimeUnit.SECONDS);
            fail();
        } catch (ExecutionException e) {
            assertTrue(e.getCause() instanceof IOException);
        }
        assertEquals(2, calls.get());
        assertTrue(task.isDone());
    }
}
