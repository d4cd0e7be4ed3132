/* Stand-in for Play services' sign-in callbacks binder base (not served on any registry): what SignInCallbacksAdapter extends. Not the app's SignInCallbacks. */
package unnamed;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.signin.internal.AuthAccountResult;
import com.google.android.gms.signin.internal.SignInResponse;

/**
 * Events of a Play-services sign-in.
 */
public abstract class SignInCallbacksStub {

    public abstract void onStatusResult(Status status);

    public abstract void onAccountResult(Status status, GoogleSignInAccount account);

    public abstract void onSignInResponse(SignInResponse response);

    public abstract void onAuthAccountResult(ConnectionResult result, AuthAccountResult accountResult);

    public abstract void onStatusUpdate(Status status);
}
