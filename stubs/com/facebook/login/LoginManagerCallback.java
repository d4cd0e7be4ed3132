/* Stand-in for the Facebook SDK's login callback registered with the CallbackManager (the anonymous callback of LoginManager.registerCallback; not served in this shape). */
package com.facebook.login;

import android.content.Intent;

import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;

/**
 * Hands the login request's result to the login manager.
 */
public final class LoginManagerCallback implements CallbackManagerImpl.Callback {

    private final LoginManager manager;
    private final FacebookCallback<LoginResult> callback;

    public LoginManagerCallback(LoginManager manager, FacebookCallback<LoginResult> callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public boolean onActivityResult(int resultCode, Intent data) {
        return manager.onActivityResult(resultCode, data, callback);
    }
}
