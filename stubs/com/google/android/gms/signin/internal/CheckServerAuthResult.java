/* Stand-in for Google Play services' CheckServerAuthResult (not served on any registry): the fields and constructor its creator calls. */
package com.google.android.gms.signin.internal;

import com.google.android.gms.common.api.Scope;

import java.util.List;

/**
 * Holds the result of a server auth check.
 */
public final class CheckServerAuthResult {

    public final int a;
    public final boolean b;
    public final List<Scope> c;

    public CheckServerAuthResult(int versionCode, boolean flag, List<Scope> scopes) {
        this.a = versionCode;
        this.b = flag;
        this.c = scopes;
    }
}
