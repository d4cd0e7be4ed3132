/*
 * Checked exception that carries only a message text.
 */
package unnamed;

/**
 * The gateway answered a call with an error, or with something that is not an answer.
 */
public class ApiException extends Exception {

    public ApiException(final String message) {
        super(message);
    }
}
