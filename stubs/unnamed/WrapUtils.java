/* Stand-in for Play services' object wrapper (not served on any registry): what PlusOneButtonFactory calls. */
package unnamed;

import android.os.Binder;
import android.os.IBinder;

/**
 * Wraps objects as {@link WrappedObject}s and unwraps them.
 */
public final class WrapUtils {

    static final String DESCRIPTOR = "com.google.android.gms.dynamic.IObjectWrapper";

    private WrapUtils() {
    }

    public static WrappedObject wrap(Object value) {
        return new Wrapper(value);
    }

    public static Object unwrap(WrappedObject wrapped) {
        return wrapped instanceof Wrapper ? ((Wrapper) wrapped).value : null;
    }

    /** A binder that carries the wrapped value. */
    private static final class Wrapper extends Binder implements WrappedObject {

        final Object value;

        Wrapper(Object value) {
            this.value = value;
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
