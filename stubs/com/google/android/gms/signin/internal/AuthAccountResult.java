/* Stand-in for Google Play services' AuthAccountResult (not served on any registry): the fields and constructor its creator calls. */
package com.google.android.gms.signin.internal;

import android.content.Intent;

/**
 * Holds the result of an account authorisation.
 */
public final class AuthAccountResult {

    public final int a;
    public final int b;
    public final Intent c;

    public AuthAccountResult(int versionCode, int code, Intent intent) {
        this.a = versionCode;
        this.b = code;
        this.c = intent;
    }
}
