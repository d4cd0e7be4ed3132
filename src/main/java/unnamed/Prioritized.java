/*
 * A Comparable that also exposes an integer priority for ordering tasks.
 */
package unnamed;

public interface Prioritized<T> extends Comparable<T> {
    int getPriority();
}
