/* Stand-in for Google Play services' GooglePlayServicesAvailabilityException (not served on any registry). */
package unnamed;

/**
 * A Google token needs Play services to be installed or updated first.
 */
public class PlayServicesUnavailableException extends RecoverableAuthException {

    /**
     * Carries no connection status code, unlike Play services.
     */
    public PlayServicesUnavailableException(String message) {
        super(message);
    }
}
