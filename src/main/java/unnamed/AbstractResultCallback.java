/*
 * Empty abstract base for callbacks that take a LocationResult of type R.
 */
package unnamed;

public abstract class AbstractResultCallback<R extends LocationResult> implements LocationResultCallback<R> {
}
