/*
 * Checked exception wrapping the I/O failure of a gateway call as its cause.
 */
package unnamed;

/**
 * A gateway call could not reach the server or read its answer.
 */
public class ConnectionException extends Exception {

    public ConnectionException(final Throwable cause) {
        super(cause);
    }
}
