/* Stand-in for a type of the networking/collection library the sources came with (not among the sources): the members its users call. */
package unnamed;

/**
 * Follows a task that delivers items of type T.
 */
public interface TaskListener<T> {

    void onStart();

    void onItem(T item);

    void onComplete();

    boolean isPaused();

    Channel getChannel();
}
