/* Replacement of a Google Analytics internal type (not served on any registry), written from the analytics files that use it. */
package unnamed;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs analytics work off the main thread.
 */
public class AnalyticsService {

    public final Context context;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public AnalyticsService(Context context) {
        this.context = context;
    }

    public void submit(Runnable task) {
        executor.submit(task);
    }
}
