/*
 * An AsyncTaskBase task that can wait on other Dependable tasks, keeping its dependency list, done
 * flag and error in a private DependencyTracker. executeOn gives the base class an executor that
 * wraps each runnable in a DependentFutureTask reporting this task's readiness and priority. A
 * pool backed by a DependencyQueue then holds the task until its dependencies are done.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public abstract class DependentTask<Params, Progress, Result> extends AsyncTaskBase<Params, Progress, Result>
    implements Dependent, Prioritized, Dependable {

  private final DependencyTracker dependencies = new DependencyTracker();

  @Override
  public final void addDependencyObject( final Object dep) {
    addDependency((Dependable) dep);
  }

  public final void executeOn(final ExecutorService executor, final Params... params) {
    super.executeOnExecutor(new DependentExecutor(executor, this), params);
  }

  @Override
  public int compareTo(Object obj) {
    return TaskOrder.compare(this, obj);
  }

  public final void addDependency(final Dependable dep) {
    // Dependencies can be added only while the base status is PENDING, and any later call throws
    // IllegalStateException.
    if (status == AsyncTaskBase.Status.PENDING) {
      dependencies.addDependencyObject(dep);
    } else {
      throw new IllegalStateException("Must not add Dependency after task is running");
    }
  }

  // ------------------------------------------------------//
  // DEPENDENT
  // ------------------------------------------------------//

  @Override
  public final boolean isReady() {
    return dependencies.isReady();
  }

  @Override
  public int getPriority() {
    // This method is not final, so a subclass can replace the tracker's default priority.
    return dependencies.getPriority();
  }

  // ------------------------------------------------------//
  // DEPENDABLE
  // ------------------------------------------------------//

  @Override
  public final void setDone(final boolean done) {
    dependencies.setDone(done);
  }

  @Override
  public final boolean isDone() {
    return dependencies.isDone();
  }

  @Override
  public final void setError(final Throwable error) {
    dependencies.setError(error);
  }

  // ------------------------------------------------------//
  // EXECUTOR
  // ------------------------------------------------------//

  static final class DependentExecutor<Result> implements Executor {

    private final Executor    delegate;
    private final DependentTask task;

    public DependentExecutor(final Executor delegate, final DependentTask task) {
      this.delegate = delegate;
      this.task = task;
    }

    @Override
    public final void execute( final Runnable command) {
      // Overriding getTask sends every dependency, priority and done call on this future to the
      // owning task rather than to command.
      final DependentFutureTask<Result> future = new DependentFutureTask<Result>(command, null) {
        @Override
        public final <T extends Dependent<Dependable> & Prioritized & Dependable> T getTask() {
          return (T) task;
        }
      };
      delegate.execute(future);
    }
  }

}
