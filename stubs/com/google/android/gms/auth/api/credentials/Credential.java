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

    /**
     * These are public fields, unlike the Play services Credential, which keeps its data private
     * and exposes it through getters such as getId, getName and getPassword.
     */
    public final int versionCode;
    public final String id;
    public final String name;
    public final Uri picture;
    public final List<IdToken> idTokens;
    public final String password;
    public final String accountType;
    public final String presentedType;
    public final String presentedName;

    public Credential(int versionCode, String id, String name, Uri picture, List<IdToken> idTokens, String password, String accountType, String presentedType, String presentedName) {
        this.versionCode = versionCode;
        this.id = id;
        this.name = name;
        this.picture = picture;
        this.idTokens = idTokens;
        this.password = password;
        this.accountType = accountType;
        this.presentedType = presentedType;
        this.presentedName = presentedName;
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
