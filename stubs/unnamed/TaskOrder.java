/* Replacement of the task-queue library's ordering rule (the library is not among the sources), written from DependencyTracker and DependentTask. */
package unnamed;

/**
 * Orders queued tasks: higher priority first.
 */
public final class TaskOrder {

    public static final int DEFAULT_PRIORITY = 0;

    private TaskOrder() {
    }

    /** Below 0 when task should run before other. */
    public static int compare(Prioritized<?> task, Object other) {
        if (!(other instanceof Prioritized)) {
            return 0;
        }
        int mine = task.getPriority();
        int theirs = ((Prioritized<?>) other).getPriority();
        return theirs < mine ? -1 : (theirs == mine ? 0 : 1);
    }
}
