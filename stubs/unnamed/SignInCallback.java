/* Stand-in for Play services' sign-in callback binder interface (not served on any registry): what SignInService calls. */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Callback a sign-in service answers through.
 */
public interface SignInCallback extends IInterface {

    /**
     * Binder side.
     */
    final class Stub {

        private Stub() {
        }

        /** The callback living behind the binder in this process, else null. */
        public static SignInCallback asInterface(IBinder binder) {
            // Remote binders give null; AIDL stubs would wrap them in proxies.
            return binder == null ? null
                    : (SignInCallback) binder.queryLocalInterface("com.google.android.gms.auth.api.signin.internal.ISignInCallbacks");
        }
    }
}
