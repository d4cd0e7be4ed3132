/* Replacement of a Google Analytics internal type (not served on any registry), written from the analytics files that use it. */
package unnamed;

import android.app.Application;

/**
 * Name of this process.
 */
public final class ProcessNameUtil {

    private ProcessNameUtil() {
    }

    public static String getMyProcessName() {
        return Application.getProcessName();
    }
}
