/* Stand-in for Google Play services' GoogleAuthUtil (not served on any registry). It issues tokens only for the account signed in through the sign-in stand-in. */
package unnamed;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/**
 * Google tokens for a signed-in account.
 */
public final class AuthTokenUtil {

    private AuthTokenUtil() {
    }

    public static String getToken(Context context, String accountName, String scope) throws AuthTokenException {
        GoogleSignInAccount account = GoogleAuthApis.signInApi.account;
        if (account == null || accountName == null || !accountName.equals(account.getEmail())) {
            throw new AuthTokenException("No signed-in Google account " + accountName);
        }
        return "google:" + accountName + ":" + scope;
    }
}
