/*
 * Pairs a key with a stored result, whose getter reads under the instance lock.
 */
package unnamed;

public final class ResultHolder {

    String key;
    StoredResult value;

    final synchronized StoredResult getValue() {
        return this.value;
   }
}
