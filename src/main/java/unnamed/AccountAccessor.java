/*
 * Binder stub whose getAccount admits only a caller uid that GooglePlayServicesUtil accepts, then
 * answers null. The static helper calls any accessor with the incoming caller identity cleared.
 */
package unnamed;

import android.accounts.Account;
import android.os.Binder;
import android.os.RemoteException;
import android.util.Log;

public final class AccountAccessor extends IAccountAccessor.Stub
{

    /**
     * Last uid that passed the check, starting at 0; a repeat call from that uid skips the check.
     */
    int callingUid;

    public AccountAccessor()
    {
    }

    public static Account getAccountSafely(IAccountAccessor accountAccessor)
    {
        if(accountAccessor != null)
        {
            // The remote call goes out as this process, and the finally block restores the caller
            // identity on every path, including a RemoteException.
            long identity = Binder.clearCallingIdentity();
            try
            {
                return accountAccessor.getAccount();
            }
            catch(RemoteException e)
            {
                Log.w("AccountAccessor", "Remote account accessor probably died");
            }
            finally
            {
                Binder.restoreCallingIdentity(identity);
            }
        }
        // Reached for a null accessor, or after a RemoteException has been logged.
        return null;
    }

    @Override
    public final Account getAccount()
    {
        int uid = Binder.getCallingUid();
        if(uid != callingUid)
        {
            if(!com.google.android.gms.common.GooglePlayServicesUtil.isGooglePlayServicesUid(null, uid))
                throw new SecurityException("Caller is not GooglePlayServices");
            callingUid = uid;
        }
        return null;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if(this == obj)
            return true;
        if(!(obj instanceof AccountAccessor))
            return false;
        // No accessor holds an account (getAccount returns null), so any two accounts match.
        return true;
    }

}
