/* Stand-in for Play services' Auth API entry points and API client (not served on any registry), in the shape SignOutService calls; Play services is not installed here, so connecting fails. */
package unnamed;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;

/**
 * The sign-in API and its client.
 */
public final class AuthApis {

    public static final Api<GoogleSignInOptions> SIGN_IN_API = new Api<GoogleSignInOptions>();

    public static final SignInClient SIGN_IN_CLIENT = new SignInClient();

    private AuthApis() {
    }

    /**
     * Signs accounts out through a connected client.
     */
    public static final class SignInClient {

        public void signOut(ApiClient client) {
        }
    }

    /**
     * A Play-services API client (not the app's gateway client {@link unnamed.ApiClient}).
     */
    public static final class ApiClient {

        /** Connects; fails with code 1 (service missing). */
        public ConnectionResult blockingConnect() {
            return new ConnectionResult(1);
        }

        public void clearDefaultAccount() {
        }

        public void disconnect() {
        }

        /**
         * Builds a client for the given APIs.
         */
        public static final class Builder {

            public Builder(Context context) {
            }

            public <O> Builder addApi(Api<O> api, O options) {
                return this;
            }

            public ApiClient build() {
                return new ApiClient();
            }
        }
    }
}
