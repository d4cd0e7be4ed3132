/*
 * A final ExternalizableList that adds only the no-argument and capacity constructors.
 */
package unnamed;

public final class SealedList extends ExternalizableList {
    public SealedList() {
        super();
    }

    public SealedList(int initialCapacity) {
        super(initialCapacity);
    }
}
