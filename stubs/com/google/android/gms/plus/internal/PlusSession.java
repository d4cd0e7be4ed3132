/* Stand-in for Google Play services' PlusSession (not served on any registry): the fields and constructor its creator calls. */
package com.google.android.gms.plus.internal;

/**
 * Holds a Plus session.
 */
public final class PlusSession {

    public final int a;
    public final String b;
    public final String[] c;
    public final String[] d;
    public final String[] e;
    public final String f;
    public final String g;
    public final String h;
    public final String i;
    public final PlusCommonExtras j;

    public PlusSession(int versionCode, String accountName, String[] requestedScopes, String[] visibleActions, String[] requiredFeatures, String packageNameForAuth, String callingPackageName, String applicationName, String clientId, PlusCommonExtras extras) {
        this.a = versionCode;
        this.b = accountName;
        this.c = requestedScopes;
        this.d = visibleActions;
        this.e = requiredFeatures;
        this.f = packageNameForAuth;
        this.g = callingPackageName;
        this.h = applicationName;
        this.i = clientId;
        this.j = extras;
    }
}
