/* Stand-in for Google Play services' Scope (not served on any registry) */
package com.google.android.gms.common.api;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ScopeCreator;

/**
 * An OAuth scope asked for at sign-in.
 */
public final class Scope implements Parcelable {

    public static final Parcelable.Creator<Scope> CREATOR = new ScopeCreator();

    public final int versionCode;
    public final String scopeUri;

    public Scope(int versionCode, String scopeUri) {
        this.versionCode = versionCode;
        this.scopeUri = scopeUri;
    }

    public Scope(String scopeUri) {
        this(1, scopeUri);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ScopeCreator.writeToParcel(this, dest);
    }
}
