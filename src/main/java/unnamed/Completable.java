/*
 * Callback with one method that takes and returns nothing.
 */
package unnamed;

public interface Completable {
    void onCompleted();
}
