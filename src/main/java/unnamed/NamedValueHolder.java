/*
 * Holds one string, fixed at construction, in a class nested in an interface.
 */
package unnamed;

public interface NamedValueHolder {
    final class NamedValue {
        final String value;

        public NamedValue(String value) {
            this.value = value;
        }
    }
}
