/*
 * Sign-in callback implementation that ignores every result; each override has an empty body.
 */
package unnamed;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.signin.internal.AuthAccountResult;
import com.google.android.gms.signin.internal.SignInResponse;

public class SignInCallbacksAdapter extends SignInCallbacksStub {

    public SignInCallbacksAdapter() {
        super();
    }

    /**
     * Four of the overrides are final, so a subclass cannot react to status, account or
     * auth-account results, or to status updates.
     */
    @Override  // SignInCallbacks
    public final void onStatusResult(Status status) {
    }

    @Override  // SignInCallbacks
    public final void onAccountResult(Status status, GoogleSignInAccount account) {
    }

    /**
     * This is the only non-final callback, left open for a subclass to handle sign-in responses.
     */
    @Override  // SignInCallbacks
    public void onSignInResponse(SignInResponse signInResponse) {
    }

    @Override  // SignInCallbacks
    public final void onAuthAccountResult(ConnectionResult connectionResult, AuthAccountResult authAccountResult) {
    }

    @Override  // SignInCallbacks
    public final void onStatusUpdate(Status status) {
    }
}
