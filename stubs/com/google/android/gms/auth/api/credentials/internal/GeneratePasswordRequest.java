/* Stand-in for Google Play services' GeneratePasswordRequest (not served on any registry): the fields and constructor its creator calls. */
package com.google.android.gms.auth.api.credentials.internal;

import com.google.android.gms.auth.api.credentials.PasswordSpecification;

/**
 * Holds a request to generate a password.
 */
public final class GeneratePasswordRequest {

    public final int versionCode;
    public final PasswordSpecification specification;

    public GeneratePasswordRequest(int versionCode, PasswordSpecification specification) {
        this.versionCode = versionCode;
        this.specification = specification;
    }
}
