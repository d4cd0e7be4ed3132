package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public final class RetryingTask<T> extends CancellableTask<T> implements Runnable {

    public RetryingTask(final Callable<T> callable, final RetryState state, final RetryScheduler scheduler) {
        this.callable = callable;
        this.state = state;
        this.scheduler = scheduler;
        this.runner = new AtomicReference<Thread>();
    }

    @Override
    public final void run() {
        if (!isDone()) {
            // Only the thread that claims runner calls the callable. A concurrent run returns
            // without doing anything.
            if (runner.compareAndSet(null, Thread.currentThread())) {
                try {
                    T result = callable.call();
                    sync.complete(result, null, 2);
                } catch (final Throwable e) {
                    if (state.policy.shouldRetry(state.attempt)) {
                        final long delay = state.backoff.delayFor(state.attempt);
                        // The delay comes from the current attempt, and the state is advanced
                        // before rescheduling so the next run checks the following attempt.
                        state = new RetryState(state.attempt + 1, state.backoff, state.policy);
                        // runner is cleared first, so the rescheduled run can claim it however
                        // soon it fires.
                        runner.set(null);
                        scheduler.schedule(this, delay, TimeUnit.MILLISECONDS);
                    } else {
                        // no retries left
                        sync.complete(null, e, 2);
                    }
                } finally {
                    // Clearing this thread's claim lets a later run claim runner. It also means a
                    // later interruptRunner finds no thread. A retry's claim is left alone.
                    runner.compareAndSet(Thread.currentThread(), null);
                }
            }
        }
    }

    @Override
    protected final void interruptRunner() {
        // getAndSet clears the thread, so each claim is interrupted at most once.
        final Thread r = runner.getAndSet(null);
        if (r != null) {
            r.interrupt();
        }
    }

    RetryState state;

    private final Callable<T> callable;

    private final RetryScheduler scheduler;

    private final AtomicReference<Thread> runner;

}
