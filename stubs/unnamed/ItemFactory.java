/* Stand-in for a type of the networking/collection library the sources came with (not among the sources): the members its users call. */
package unnamed;

/**
 * Gives the item template for a value.
 */
public final class ItemFactory {

    private static final ExternalizableItem TEMPLATE = new ExternalizableItem();

    private ItemFactory() {
    }

    public static ExternalizableItem templateFor(Object value) {
        return TEMPLATE;
    }
}
