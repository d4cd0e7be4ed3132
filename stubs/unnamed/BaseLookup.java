/* Stand-in for a type of the networking/collection library the sources came with (not among the sources): the members its users call. */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Looks up the keys and properties of a value; by itself it knows none.
 */
public class BaseLookup implements Cloneable {

    public Settings settings;

    public List getKeys(Object value) {
        return new ArrayList();
    }

    public Object getProperty(Object value, String key) {
        return null;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Keys to leave out.
     */
    public static class Settings {
        public List excludedKeys;
    }
}
