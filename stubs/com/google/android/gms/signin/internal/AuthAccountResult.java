/* Stand-in for Google Play services' AuthAccountResult (not served on any registry): the fields and constructor its creator calls. */
package com.google.android.gms.signin.internal;

import android.content.Intent;

/**
 * Holds the result of an account authorisation.
 */
public final class AuthAccountResult {

    public final int versionCode;
    public final int code;
    public final Intent intent;

    public AuthAccountResult(int versionCode, int code, Intent intent) {
        this.versionCode = versionCode;
        this.code = code;
        this.intent = intent;
    }
}
