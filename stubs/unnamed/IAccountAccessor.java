/* Stand-in for Play services' account accessor binder interface (not served on any registry): what AccountAccessor implements. */
package unnamed;

import android.accounts.Account;
import android.os.RemoteException;

/**
 * Gives the account a client works for.
 */
public interface IAccountAccessor {

    Account getAccount() throws RemoteException;

    /**
     * Local base.
     */
    abstract class Stub implements IAccountAccessor {

        /**
         * No Binder here, unlike an AIDL Stub.
         */
        public Stub() {
        }
    }
}
