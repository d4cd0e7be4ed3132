package unnamed;

/**
 * A named object.
 */
public interface Named {
    /**
     * Returns name of the object.
     * @return Name of the object.
     */
    String getName();
}
