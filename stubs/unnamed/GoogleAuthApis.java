/* Stand-in for Google Play services' Auth APIs (Auth.GOOGLE_SIGN_IN_API, Auth.GoogleSignInApi; not served on any registry). Whoever drives the sign-in (a test, the start example) answers the sign-in intent with a result Intent carrying the account. */
package unnamed;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

/**
 * The Google sign-in API and its client calls.
 */
public final class GoogleAuthApis {

    /** Result extras: the account (a GoogleSignInAccount) and the status code (0 = success). */
    public static final String EXTRA_ACCOUNT = "googleSignInAccount";
    public static final String EXTRA_STATUS = "googleSignInStatus";

    public static final Api GOOGLE_SIGN_IN_API = new Api("Auth.GOOGLE_SIGN_IN_API");
    public static final SignInApi signInApi = new SignInApi();

    private GoogleAuthApis() {
    }

    /**
     * Google sign-in.
     */
    public static final class SignInApi {

        /** The account signed in last, until sign-out. */
        public GoogleSignInAccount account;

        /**
         * Ignores the client and gives a bare action Intent, unlike Play services, whose Intent
         * opens its own sign-in activity.
         */
        public Intent getSignInIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
        }

        /** Without an account the result carries status 12501 (sign-in cancelled). */
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            GoogleSignInAccount given = data.getParcelableExtra(EXTRA_ACCOUNT);
            int code = data.getIntExtra(EXTRA_STATUS, given != null ? 0 : 12501);
            Status status = new Status(0, code, null, null);
            if (status.isSuccess()) {
                account = given;
            }
            return new GoogleSignInResult(status, status.isSuccess() ? given : null);
        }

        public PendingResult signOut(GoogleApiClient client) {
            account = null;
            return new PendingResult(new Status(0, 0, null, null));
        }
    }

    /**
     * A result that is already there.
     */
    public static final class PendingResult {

        private final ApiResult result;

        PendingResult(ApiResult result) {
            this.result = result;
        }

        /**
         * Calls back at once on the calling thread, unlike Play services, which delivers the
         * result later on the main looper.
         */
        public void setResultCallback(ApiResultCallback callback) {
            callback.onResult(result);
        }
    }
}
