/* Stand-in for Play services' remote creator loader (not served on any registry); Play services is not installed here, so no creator is ever found. */
package unnamed;

import android.content.Context;
import android.os.IBinder;

/**
 * Finds the Play-services class that builds remote objects.
 */
public abstract class RemoteObjectFactory {

    private final String className;

    protected RemoteObjectFactory(String className) {
        this.className = className;
    }

    protected abstract Object fromBinder(IBinder binder);

    /** The creator from the Play-services package; throws, as that package is missing here. */
    public Object getCreator(Context context) {
        throw new IllegalStateException("Google Play services is not installed: no " + className);
    }
}
