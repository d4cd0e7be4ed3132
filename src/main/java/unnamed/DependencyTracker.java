package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A Helper class responsible for tracking the completion status of all
 * dependencies.
 */
public final class DependencyTracker implements Dependent, Prioritized, Dependable {

  /**
   * Guarded by this object's monitor through the synchronized methods.
   */
  private final List<Dependable>            dependencies = new ArrayList<Dependable>();
  private final AtomicBoolean   done         = new AtomicBoolean(false);
  private final AtomicReference<Throwable> error        = new AtomicReference<Throwable>(null);

  /**
   * Add a dependency, which must be a <code>Dependable</code>
   *
   * @param object the dependency
   */
  @Override
  public final void addDependencyObject( Object object) {
    addDependency((Dependable) object);
  }

  /**
   * Get all Dependencies
   *
   * @return an unmodifiable view of the dependencies
   */
  private synchronized Collection<Dependable> getDependencies() {
    // Returns a copy, so a caller can walk it while another thread adds a dependency.
    return Collections.unmodifiableCollection(new ArrayList<Dependable>(this.dependencies));
  }

  /**
   * Add a <code>Dependable</code> task.
   *
   * @param dependency the task to depend on
   */
  private synchronized void addDependency(final Dependable dependency) {
    dependencies.add(dependency);
  }

  /**
   * Check if all Dependencies have completed
   *
   * @return true, if all completed. False otherwise
   */
  @Override
  public final boolean isReady() {
    // With no dependencies this returns true. The error state is not consulted, only isDone.
    for (final Dependable dep : getDependencies()) {
      if (!dep.isDone()) {
        return false;
      }
    }
    return true;
  }

  // ------------------------------------------------------//
  // DEPENDABLE
  // ------------------------------------------------------//

  @Override
   public final synchronized void setDone(boolean done) {
    // Sets the completion flag that dependents poll through isDone.
    this.done.set(done);
  }

  @Override
   public final boolean isDone() {
    return this.done.get();
  }

  // ------------------------------------------------------//
  // PRIORITY
  // ------------------------------------------------------//

  @Override
  public final int getPriority() {
    // Every tracker reports the default priority.
    return TaskOrder.DEFAULT_PRIORITY;
  }

  // ------------------------------------------------------//
  // ERROR
  // ------------------------------------------------------//

  @Override
   public final void setError(final Throwable error) {
    this.error.set(error);
  }

  @Override
  public final int compareTo(Object another) {
    return TaskOrder.compare(this, another);
  }

  /**
   * True only when o implements all three interfaces. A null passes the casts but fails the null
   * checks, so it gives false.
   */
  public static boolean isDependent(Object o) {
    try {
      final Dependent dependent = (Dependent)o;
      final Dependable dependable = (Dependable)o;
      final Prioritized prioritized = (Prioritized)o;
      return (dependent != null && dependable != null && prioritized != null);
    } catch (ClassCastException e) {
      return false;
    }
  }

}
