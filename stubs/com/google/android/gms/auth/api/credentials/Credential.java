/* Stand-in for Google Play services' Credential (not served on any registry): the fields and constructor its creator calls. */
package com.google.android.gms.auth.api.credentials;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import unnamed.CredentialCreator;

/**
 * Holds a saved sign-in credential.
 */
public final class Credential implements Parcelable {

    public static final Parcelable.Creator<Credential> CREATOR = new CredentialCreator();

    public final int a;
    public final String b;
    public final String c;
    public final Uri d;
    public final List<IdToken> e;
    public final String f;
    public final String g;
    public final String h;
    public final String i;

    public Credential(int versionCode, String id, String name, Uri picture, List<IdToken> idTokens, String password, String accountType, String presentedType, String presentedName) {
        this.a = versionCode;
        this.b = id;
        this.c = name;
        this.d = picture;
        this.e = idTokens;
        this.f = password;
        this.g = accountType;
        this.h = presentedType;
        this.i = presentedName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        CredentialCreator.write(this, dest, flags);
    }
}
