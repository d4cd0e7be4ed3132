/* Stand-in for Google Play services' GoogleAuthException (not served on any registry). */
package unnamed;

/**
 * A Google token could not be had.
 */
public class AuthTokenException extends Exception {

    public AuthTokenException(String message) {
        super(message);
    }
}
