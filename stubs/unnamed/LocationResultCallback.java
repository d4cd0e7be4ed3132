/* Stand-in for Play services' ResultCallback interface (not served on any registry), under the name AbstractResultCallback uses. */
package unnamed;

/**
 * Receives a result of type R.
 */
public interface LocationResultCallback<R> {
}
