/* Stand-in for Google Play services' PlusSession (not served on any registry): the fields and constructor its creator calls. */
package com.google.android.gms.plus.internal;

/**
 * Holds a Plus session.
 */
public final class PlusSession {

    public final int versionCode;
    public final String accountName;
    public final String[] requestedScopes;
    public final String[] visibleActions;
    public final String[] requiredFeatures;
    public final String packageNameForAuth;
    public final String callingPackageName;
    public final String applicationName;
    public final String clientId;
    public final PlusCommonExtras extras;

    public PlusSession(int versionCode, String accountName, String[] requestedScopes, String[] visibleActions, String[] requiredFeatures, String packageNameForAuth, String callingPackageName, String applicationName, String clientId, PlusCommonExtras extras) {
        this.versionCode = versionCode;
        this.accountName = accountName;
        this.requestedScopes = requestedScopes;
        this.visibleActions = visibleActions;
        this.requiredFeatures = requiredFeatures;
        this.packageNameForAuth = packageNameForAuth;
        this.callingPackageName = callingPackageName;
        this.applicationName = applicationName;
        this.clientId = clientId;
        this.extras = extras;
    }
}
