/* Stand-in for Google Play services' SignInConfiguration (not served on any registry): the fields and constructor its creator calls. */
package com.google.android.gms.auth.api.signin.internal;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

/**
 * Holds a sign-in configuration.
 */
public final class SignInConfiguration {

    public final int versionCode;
    public final String gPlusId;
    public final GoogleSignInOptions options;

    public SignInConfiguration(int versionCode, String gPlusId, GoogleSignInOptions options) {
        this.versionCode = versionCode;
        this.gPlusId = gPlusId;
        this.options = options;
    }
}
