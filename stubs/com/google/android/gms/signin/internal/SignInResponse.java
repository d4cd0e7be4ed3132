/* Stand-in for Google Play services' SignInResponse (not served on any registry): the fields and constructor its creator calls. */
package com.google.android.gms.signin.internal;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.ResolveAccountResponse;

/**
 * Holds a sign-in response.
 */
public final class SignInResponse {

    public final int a;
    public final ConnectionResult b;
    public final ResolveAccountResponse c;

    public SignInResponse(int versionCode, ConnectionResult result, ResolveAccountResponse response) {
        this.a = versionCode;
        this.b = result;
        this.c = response;
    }
}
