/* Stand-in for Google Play services' SaveRequest (not served on any registry): the fields and constructor its creator calls. */
package com.google.android.gms.auth.api.credentials.internal;

import com.google.android.gms.auth.api.credentials.Credential;

/**
 * Holds a request to save a credential.
 */
public final class SaveRequest {

    public final int versionCode;
    public final Credential credential;

    public SaveRequest(int versionCode, Credential credential) {
        this.versionCode = versionCode;
        this.credential = credential;
    }
}
