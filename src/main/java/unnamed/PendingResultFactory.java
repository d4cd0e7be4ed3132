/*
 * Abstract factory whose createResult is marked for worker threads and may return null.
 */
package unnamed;

import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

public abstract class PendingResultFactory<R extends LocationResult, S extends LocationResult> {

    @Nullable
    @WorkerThread
    public abstract PendingResult<S> createResult();
}
