/* Stand-in for the Facebook SDK's LoginManager (not served in this shape). The login screen is whoever drives it (a test, the start example): it answers the login request with a result code, and a RESULT_OK login hands back the token given in nextToken. */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Facebook login with read permissions; logOut forgets the current token.
 */
public final class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    /** The token the next successful login grants, with its permissions; used once. */
    public static AccessToken nextToken;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logOut() {
        // The SDK's logOut also clears the current profile; this stub only drops the access token.
        AccessToken.setCurrentAccessToken(null);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent("com.facebook.LOGIN")
                .putStringArrayListExtra("permissions", new ArrayList<String>(permissions)), CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode());
    }

    /** A cancelled login, or one without a token, reaches the callback's cancel or error. */
    boolean onActivityResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        // The intent is ignored here, and the granted token comes from nextToken. The SDK instead
        // reads the login result that its login activity puts into the intent.
        AccessToken token = nextToken;
        nextToken = null;
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else if (resultCode == Activity.RESULT_OK && token != null) {
            AccessToken.setCurrentAccessToken(token);
            callback.onSuccess(new LoginResult(token, token.getPermissions()));
        } else {
            callback.onError(new FacebookException("Facebook login failed."));
        }
        return true;
    }
}
