/* Stand-in for the Facebook SDK's FacebookException (not served in this shape). */
package unnamed;

/**
 * A Facebook SDK failure.
 */
public class gg extends RuntimeException {

    public gg(String message) {
        super(message);
    }
}
