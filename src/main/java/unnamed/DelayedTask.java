/*
 * Base for work that runs once after a delay: schedule posts a shared runnable to a main-thread
 * Handler, and when it fires there it is resubmitted to the analytics service so runTask runs off
 * the main thread. scheduledTime holds the moment of scheduling and doubles as the pending flag,
 * and cancel zeroes it, so a runnable already handed over after cancellation does nothing.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

abstract class DelayedTask {
    final Runnable scheduledRunnable;
    private static volatile Handler mainHandler;
    final AnalyticsContext context;
    volatile long scheduledTime;

    DelayedTask(final AnalyticsContext context) {
        Preconditions.checkNotNull(context);
        this.context = context;
        this.scheduledRunnable = new Runnable() {
            public void run() {
                // Never run the task on the main thread; hand it to the service instead
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    context.getService().submit(this);
                } else {
                    // The flag is read before clearing it, so each scheduling leads to at most one
                    // runTask call.
                    boolean wasScheduled = DelayedTask.this.isScheduled();
                    DelayedTask.this.scheduledTime = 0L;
                    if (wasScheduled) {
                        DelayedTask.this.runTask();
                    }
                }

            }
        };
    }

    public abstract void runTask();

    public final boolean isScheduled() {
        return this.scheduledTime != 0L;
    }

    public final void cancel() {
        this.scheduledTime = 0L;
        this.getHandler().removeCallbacks(this.scheduledRunnable);
    }

    public final void schedule(long time) {
        this.cancel();
        // A negative delay leaves the task cancelled and posts nothing.
        if (time >= 0L) {
            this.scheduledTime = this.context.clock.currentTimeMillis();
            if (!this.getHandler().postDelayed(this.scheduledRunnable, time)) {
                this.context.getMonitor().logError("Failed to schedule delayed post. time", Long.valueOf(time));
            }
        }

    }

    final Handler getHandler() {
        if (mainHandler != null) {
            return mainHandler;
        } else {
            // One Handler is shared by all instances and is created once under the class lock.
            synchronized (DelayedTask.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(this.context.applicationContext.getMainLooper());
                }

                return mainHandler;
            }
        }
    }
}
