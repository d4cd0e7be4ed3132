/* Stand-in for Google Play services' GeneratePasswordRequest (not served on any registry): the fields and constructor its creator calls. */
package com.google.android.gms.auth.api.credentials.internal;

import com.google.android.gms.auth.api.credentials.PasswordSpecification;

/**
 * Holds a request to generate a password.
 */
public final class GeneratePasswordRequest {

    public final int a;
    public final PasswordSpecification b;

    public GeneratePasswordRequest(int versionCode, PasswordSpecification specification) {
        this.a = versionCode;
        this.b = specification;
    }
}
