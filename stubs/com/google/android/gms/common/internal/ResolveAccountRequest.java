/* Stand-in for Google Play services' ResolveAccountRequest (not served on any registry): the fields and constructor its creator calls. */
package com.google.android.gms.common.internal;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import unnamed.ResolveAccountRequestCreator;

/**
 * Holds the account a sign-in asks to resolve.
 */
public final class ResolveAccountRequest implements Parcelable {

    public static final Parcelable.Creator<ResolveAccountRequest> CREATOR = new ResolveAccountRequestCreator();

    public final int versionCode;
    public final Account account;
    public final int sessionId;
    public final GoogleSignInAccount signInAccount;

    public ResolveAccountRequest(int versionCode, Account account, int sessionId, GoogleSignInAccount signInAccount) {
        this.versionCode = versionCode;
        this.account = account;
        this.sessionId = sessionId;
        this.signInAccount = signInAccount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ResolveAccountRequestCreator.writeToParcel(this, dest, flags);
    }
}
