/* Stand-in for Google Play services' DeleteRequest (not served on any registry): the fields and constructor its creator calls. */
package com.google.android.gms.auth.api.credentials.internal;

import com.google.android.gms.auth.api.credentials.Credential;

/**
 * Holds a request to delete a credential.
 */
public final class DeleteRequest {

    public final int versionCode;
    public final Credential credential;

    public DeleteRequest(int versionCode, Credential credential) {
        this.versionCode = versionCode;
        this.credential = credential;
    }
}
