/*
 * Handles a sign-out request from another process. It accepts only callers with the Google Play
 * services UID. It then signs out the stored default account through a connected API client, or
 * clears the client's default account when none is stored.
 */
package unnamed;

import android.content.Context;
import android.os.Binder;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.GooglePlayServicesUtil;

public final class SignOutService extends SignInServiceBinder.Stub {

  private final Context context;

  public SignOutService(Context context) {
    this.context = context;
  }

  @Override
  public final void signOutOrRevoke() {

    // Any other caller gets a SecurityException before the account store is touched.
    if (!GooglePlayServicesUtil.isGooglePlayServicesUid(this.context, Binder.getCallingUid())) {
      int uid = Binder.getCallingUid();
      throw new SecurityException("Calling UID " + uid + " is not Google Play services.");
    } else {
      SignInAccountStore accountStore = SignInAccountStore.getInstance(this.context);
      GoogleSignInAccount account = accountStore.getDefaultAccount();
      GoogleSignInOptions options = GoogleSignInOptions.DEFAULT_SIGN_IN;
      // Without a default account, the default sign-in options are used; otherwise the options
      // saved for that account.
      if (account != null) {
        options = accountStore
                .loadOptions(accountStore.getPreference("defaultGoogleSignInAccount"));
      }

      AuthApis.ApiClient client =
          new AuthApis.ApiClient.Builder(this.context).addApi(AuthApis.SIGN_IN_API, options).build();

      try {
        // blockingConnect waits on the calling thread; nothing is done if connecting fails, and
        // disconnect runs in every case.
        if (client.blockingConnect().isSuccess()) {
          if (account != null) {
            AuthApis.SIGN_IN_CLIENT.signOut(client);
          } else {
            client.clearDefaultAccount();
          }
        }
      } finally {
        client.disconnect();
      }

    }
  }
}
