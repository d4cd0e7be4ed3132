/*
 * Combines Completable and ClientListener into one type without adding members.
 */
package unnamed;

public interface PlusCallbacks extends Completable, ClientListener {
}
