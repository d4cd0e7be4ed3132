/* Stand-in for Google Play services' DeleteRequest (not served on any registry): the fields and constructor its creator calls. */
package com.google.android.gms.auth.api.credentials.internal;

import com.google.android.gms.auth.api.credentials.Credential;

/**
 * Holds a request to delete a credential.
 */
public final class DeleteRequest {

    public final int a;
    public final Credential b;

    public DeleteRequest(int versionCode, Credential credential) {
        this.a = versionCode;
        this.b = credential;
    }
}
