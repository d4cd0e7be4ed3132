/* Stand-in for Google Play services' GoogleSignInResult (not served on any registry). */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Status;

/**
 * The status of a Google sign-in and the signed-in account (null on failure).
 */
public final class GoogleSignInResult {

    private final Status status;
    private final GoogleSignInAccount signInAccount;

    public GoogleSignInResult(Status status, GoogleSignInAccount account) {
        this.status = status;
        this.signInAccount = account;
    }

    public Status getStatus() {
        return status;
    }

    public GoogleSignInAccount getSignInAccount() {
        return signInAccount;
    }
}
