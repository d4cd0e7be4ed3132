/*
 * Runs tasks on a pool whose queue is a DependencyQueue, so a worker receives a task only once
 * every task it depends on reports done. Runnables that already implement Dependent, Dependable
 * and Prioritized are queued as they are, and any other runnable is wrapped in a
 * DependentFutureTask. When a task finishes, afterExecute marks it done and asks the queue to move
 * waiting tasks that are now ready back into its heap, which is how dependents get released.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * ThreadPoolExecutor with support for dependency tasks, which are executed
 * async on multiple threads
 *
 *  dependencyExecutor = DependencyThreadPool.createDefault();
 */
public final class DependencyThreadPool extends ThreadPoolExecutor {

  private DependencyThreadPool(final int corePoolSize,
                               final int maxPoolSize,
                               final TimeUnit unit,
                               final DependencyQueue queue,
                               final ThreadFactory tfactory) {

    // Idle threads above the core count end after one unit of the given TimeUnit, which is one
    // second from createDefault.
    super(corePoolSize, maxPoolSize, 1, unit, queue, tfactory);
    // Core threads start now and block in the queue's take until a ready task arrives.
    prestartAllCoreThreads();
  }

  public static DependencyThreadPool createDefault() {
    // Pool size follows the processor count: with 4 processors there are 5 core threads and at
    // most 9.
    return new DependencyThreadPool(corePoolSize, maxPoolSize,
        TimeUnit.SECONDS, new DependencyQueue(), new QueueThreadFactory());
  }

  @Override
  protected final <T> RunnableFuture<T> newTaskFor(Runnable r, T value) {
    // Because submit's future is already a DependentFutureTask, it passes isDependent in execute
    // and is not wrapped a second time.
    return new DependentFutureTask<T>(r, value);
  }

  @Override
  protected final <T> RunnableFuture<T> newTaskFor( Callable<T> c) {
    return new DependentFutureTask<T>(c);
  }

  /**
   * Execute the Task. Dependency-aware runnables run as they are,
   * others are wrapped by {@link #newTaskFor(Runnable, Object)}
   *
   */
  @Override
  public final void execute(final Runnable command) {
    if (DependencyTracker.isDependent(command)) {
      super.execute(command);
    } else {
      final RunnableFuture ftask = newTaskFor(command, null);
      super.execute(ftask);
    }
  }

  @Override
  protected final void afterExecute(Runnable r, Throwable t) {

    // Every task that reaches here went through execute, so it implements Dependable.
    final Dependable dependable = (Dependable) r;
    // Done must be set before promoteReady runs, or tasks waiting on this one would still look
    // unready and stay in the waiting list.
    dependable.setDone(true);
    dependable.setError(t);
    final DependencyQueue queue = (DependencyQueue) super.getQueue();

    // Move waiting tasks whose dependencies are now done back into the queue.
    queue.promoteReady();
    super.afterExecute(r, t);
  }

  /* Internal */

  private final static int cpuCount        = Runtime.getRuntime().availableProcessors();
  private final static int corePoolSize    = cpuCount + 1;
  private final static int maxPoolSize     = cpuCount * 2 + 1;

  public static final class QueueThreadFactory implements ThreadFactory {

    private final int priority;

    public QueueThreadFactory() {
      this.priority = Thread.MAX_PRIORITY;
    }

    @Override
    public final Thread newThread(Runnable r) {
      final Thread thread = new Thread(r);
      // Every pool thread gets maximum priority and the name Queue.
      thread.setPriority(priority);
      thread.setName("Queue");
      return thread;
    }
  }
}
