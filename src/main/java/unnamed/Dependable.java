/*
 * Marks a task done and records its error, for tasks that others wait on.
 */
package unnamed;

public interface Dependable {

  void setError(Throwable error);

  void setDone(boolean done);

  boolean isDone();
}
