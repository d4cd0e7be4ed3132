/* Stand-in for Google Play services' PlusCommonExtras (not served on any registry): the fields and constructor its creator calls. */
package com.google.android.gms.plus.internal;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.PlusCommonExtrasCreator;

/**
 * Holds the extras sent with Plus calls.
 */
public final class PlusCommonExtras implements Parcelable {

    public static final Parcelable.Creator<PlusCommonExtras> CREATOR = new PlusCommonExtrasCreator();

    public final int versionCode;
    public final String accountName;
    public final String gPlusInfo;

    public PlusCommonExtras(int versionCode, String accountName, String gPlusInfo) {
        this.versionCode = versionCode;
        this.accountName = accountName;
        this.gPlusInfo = gPlusInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        PlusCommonExtrasCreator.writeToParcel(this, dest);
    }
}
