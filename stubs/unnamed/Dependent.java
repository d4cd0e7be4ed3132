/* Replacement of the task-queue library's Dependent interface (the library is not among the sources), written from DependencyQueue and its users. */
package unnamed;

/**
 * Work that may wait for other work.
 *
 * @param <T> the kind of dependency
 */
public interface Dependent<T> {

    /** Whether every dependency is done. */
    boolean isReady();

    void addDependencyObject(Object dependency);
}
