/* Stand-in for Play services' object-wrapper binder interface (not served on any registry): what the +1 button classes call. */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

/**
 * An object passed across a binder; see {@link WrapUtils}.
 */
public interface WrappedObject extends IInterface {

    /**
     * Binder side.
     */
    final class Stub {

        private Stub() {
        }

        /** The wrapper living behind the binder in this process, else null. */
        public static WrappedObject asInterface(IBinder binder) {
            // Remote binders give null, unlike AIDL stubs, which return proxies.
            return binder == null ? null : (WrappedObject) binder.queryLocalInterface(WrapUtils.DESCRIPTOR);
        }
    }
}
