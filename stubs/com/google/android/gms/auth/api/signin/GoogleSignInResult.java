/* Stand-in for Google Play services' GoogleSignInResult (not served on any registry). */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

/**
 * a = status, b = the signed-in account (null on failure).
 */
public final class GoogleSignInResult {

    public final Status a;
    public final GoogleSignInAccount b;

    public GoogleSignInResult(Status status, GoogleSignInAccount account) {
        this.a = status;
        this.b = account;
    }
}
