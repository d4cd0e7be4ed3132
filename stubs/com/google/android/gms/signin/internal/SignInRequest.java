/* Stand-in for Google Play services' SignInRequest (not served on any registry): the fields and constructor its creator calls. */
package com.google.android.gms.signin.internal;

import com.google.android.gms.common.internal.ResolveAccountRequest;

/**
 * Holds a sign-in request.
 */
public final class SignInRequest {

    public final int versionCode;
    public final ResolveAccountRequest resolveAccountRequest;

    public SignInRequest(int versionCode, ResolveAccountRequest resolveAccountRequest) {
        this.versionCode = versionCode;
        this.resolveAccountRequest = resolveAccountRequest;
    }
}
