/* Stand-in for Google Play services' UserRecoverableAuthException (not served on any registry). */
package unnamed;

/**
 * A Google token needs the user's action first.
 */
public class RecoverableAuthException extends AuthTokenException {

    /**
     * Carries no recovery Intent, unlike Play services.
     */
    public RecoverableAuthException(String message) {
        super(message);
    }
}
