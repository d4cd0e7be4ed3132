/* Replacement of the task library's cancellable future base (the library is not among the sources), written from RetryingTask. */
package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A Future a subclass completes through {@link #sync}; cancelling with interruption calls
 * {@link #interruptRunner()}.
 */
public abstract class CancellableTask<T> implements Future<T> {

    static final int RUNNING = 0;
    static final int COMPLETED = 2;
    static final int CANCELLED = 4;
    static final int INTERRUPTED = 8;

    final Sync sync = new Sync();

    /** Stops the thread running the task. */
    protected abstract void interruptRunner();

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        if (!sync.complete(null, null, mayInterruptIfRunning ? INTERRUPTED : CANCELLED)) {
            return false;
        }
        if (mayInterruptIfRunning) {
            interruptRunner();
        }
        return true;
    }

    @Override
    public boolean isCancelled() {
        return sync.state >= CANCELLED;
    }

    @Override
    public boolean isDone() {
        return sync.state != RUNNING;
    }

    @Override
    public T get() throws InterruptedException, ExecutionException {
        sync.done.await();
        return sync.result();
    }

    @Override
    public T get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        if (!sync.done.await(timeout, unit)) {
            throw new TimeoutException();
        }
        return sync.result();
    }

    /**
     * The outcome, set once.
     */
    final class Sync {

        final CountDownLatch done = new CountDownLatch(1);
        volatile int state = RUNNING;
        private T value;
        private Throwable error;

        /** Sets the outcome unless one is set; state is COMPLETED, CANCELLED or INTERRUPTED. */
        synchronized boolean complete(T value, Throwable error, int state) {
            if (this.state != RUNNING) {
                return false;
            }
            this.value = value;
            this.error = error;
            this.state = state;
            done.countDown();
            return true;
        }

        synchronized T result() throws ExecutionException {
            if (state >= CANCELLED) {
                throw new CancellationException("Task was cancelled.");
            }
            if (error != null) {
                throw new ExecutionException(error);
            }
            return value;
        }
    }
}
