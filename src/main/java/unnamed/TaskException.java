/*
 * An unchecked exception for task failures, with or without a message.
 */
package unnamed;

public final class TaskException extends RuntimeException {

    public TaskException() {
    }

    public TaskException(final String message) {
        super(message);
    }

}
