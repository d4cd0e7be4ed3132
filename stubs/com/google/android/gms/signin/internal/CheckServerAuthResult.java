/* Stand-in for Google Play services' CheckServerAuthResult (not served on any registry): the fields and constructor its creator calls. */
package com.google.android.gms.signin.internal;

import com.google.android.gms.common.api.Scope;

import java.util.List;

/**
 * Holds the result of a server auth check.
 */
public final class CheckServerAuthResult {

    public final int versionCode;
    public final boolean flag;
    public final List<Scope> scopes;

    public CheckServerAuthResult(int versionCode, boolean flag, List<Scope> scopes) {
        this.versionCode = versionCode;
        this.flag = flag;
        this.scopes = scopes;
    }
}
