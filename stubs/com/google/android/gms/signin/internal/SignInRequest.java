/* Stand-in for Google Play services' SignInRequest (not served on any registry): the fields and constructor its creator calls. */
package com.google.android.gms.signin.internal;

import com.google.android.gms.common.internal.ResolveAccountRequest;

/**
 * Holds a sign-in request.
 */
public final class SignInRequest {

    public final int a;
    public final ResolveAccountRequest b;

    public SignInRequest(int versionCode, ResolveAccountRequest request) {
        this.a = versionCode;
        this.b = request;
    }
}
