/* Stand-in for Google Play services' ResolveAccountResponse (not served on any registry): only what the creators call. */
package com.google.android.gms.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stands for the resolved account of a sign-in; it carries only its version code 1.
 */
public final class ResolveAccountResponse implements Parcelable {

    public static final Parcelable.Creator<ResolveAccountResponse> CREATOR = new Parcelable.Creator<ResolveAccountResponse>() {
        @Override
        public ResolveAccountResponse createFromParcel(Parcel source) {
            source.readInt();
            return new ResolveAccountResponse();
        }

        @Override
        public ResolveAccountResponse[] newArray(int size) {
            return new ResolveAccountResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the version code; the library's response also parcels an account accessor
        // and connection result.
        dest.writeInt(1);
    }
}
