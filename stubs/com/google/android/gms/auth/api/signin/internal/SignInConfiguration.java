/* Stand-in for Google Play services' SignInConfiguration (not served on any registry): the fields and constructor its creator calls. */
package com.google.android.gms.auth.api.signin.internal;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

/**
 * Holds a sign-in configuration.
 */
public final class SignInConfiguration {

    public final int a;
    public final String b;
    public final GoogleSignInOptions c;

    public SignInConfiguration(int versionCode, String gPlusId, GoogleSignInOptions options) {
        this.a = versionCode;
        this.b = gPlusId;
        this.c = options;
    }
}
