/* Stand-in for Google Play services' RecordConsentRequest (not served on any registry): the fields and constructor its creator calls. */
package com.google.android.gms.signin.internal;

import android.accounts.Account;

import com.google.android.gms.common.api.Scope;

/**
 * Holds a request to record a user's consent.
 */
public final class RecordConsentRequest {

    public final int versionCode;
    public final Account account;
    public final Scope[] scopes;
    public final String extra;

    public RecordConsentRequest(int versionCode, Account account, Scope[] scopes, String extra) {
        this.versionCode = versionCode;
        this.account = account;
        this.scopes = scopes;
        this.extra = extra;
    }
}
