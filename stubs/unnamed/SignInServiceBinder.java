/* Stand-in for Play services' sign-out/revoke binder interface (not served on any registry): what SignOutService implements. */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Service that signs the default account out.
 */
public interface SignInServiceBinder extends IInterface {

    void signOutOrRevoke();

    /**
     * Local binder base.
     */
    abstract class Stub extends Binder implements SignInServiceBinder {

        /**
         * No onTransact here, so remote calls never reach signOutOrRevoke, unlike AIDL.
         */
        public Stub() {
            attachInterface(this, "com.google.android.gms.auth.api.signin.internal.IRevocationService");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
