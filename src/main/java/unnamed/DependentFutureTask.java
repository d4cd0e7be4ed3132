/*
 * A FutureTask that forwards its dependency, priority, done and error calls to an object chosen at
 * construction. The DependencyQueue therefore orders and holds the future according to that
 * object's state. getTask returns that object and can be overridden to point elsewhere.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class DependentFutureTask<V> extends FutureTask<V> implements Dependent, Prioritized,
    Dependable {

  /**
   * The wrapped <code>Runnable</code>/<code>Callable</code> if it is dependency-aware,
   * otherwise a new {@link DependencyTracker}
   */
  final Object    wrapped;

  public DependentFutureTask( final Callable<V> callable) {
    super(callable);
    // A dependency-aware callable supplies its own state, and any other callable gets a fresh
    // DependencyTracker with no dependencies, which makes it ready at once.
    this.wrapped = asDependent(callable);
  }

  public DependentFutureTask( final Runnable runnable, final V result) {
    super(runnable, result);
    this.wrapped = asDependent(runnable);
  }

  public <T extends Dependent<Dependable> & Prioritized & Dependable> T getTask() {
    return (T) this.wrapped;
  }

  @Override
  public int compareTo(Object another) {
    // Order in the priority queue follows the wrapped object, not this future.
    return getTask().compareTo(another);
  }

  // ------------------------------------------------------//
  // DEPENDENT
  // ------------------------------------------------------//

  @Override
  public final boolean isReady() {
    return getTask().isReady();
  }

  @Override
  public final void addDependencyObject(  Object dep) {
    // A dependency that is not Dependable fails here with ClassCastException.
    final Dependable dependable = (Dependable) dep;
    getTask().addDependencyObject(dependable);
  }

  @Override
  public final int getPriority() {
    return getTask().getPriority();
  }

  // ------------------------------------------------------//
  // DEPENDABLE
  // ------------------------------------------------------//

  @Override
  public final void setDone(final boolean done) {
    getTask().setDone(done);
  }

  @Override
  public final boolean isDone() {
    // Returns the wrapped object's done flag, which the pool's afterExecute sets, not FutureTask's
    // own completion state.
    return getTask().isDone();
  }

  @Override
  public final void setError(final Throwable error) {
    getTask().setError(error);
  }

  // ------------------------------------------------------//
  // INTERNAL
  // ------------------------------------------------------//

  private static <T extends Dependent<Dependable> & Prioritized & Dependable> T asDependent(
      final Object o) {
    if (DependencyTracker.isDependent(o)) {
      return (T) o;
    }
    return (T) new DependencyTracker();
  }
}
