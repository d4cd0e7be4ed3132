/* Stand-in for Google Play services' IdToken (not served on any registry): only what the creators call. */
package com.google.android.gms.auth.api.credentials;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stands for an identity token of a saved credential; it carries only its version code 1.
 */
public final class IdToken implements Parcelable {

    public static final Parcelable.Creator<IdToken> CREATOR = new Parcelable.Creator<IdToken>() {
        @Override
        public IdToken createFromParcel(Parcel source) {
            source.readInt();
            return new IdToken();
        }

        @Override
        public IdToken[] newArray(int size) {
            return new IdToken[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Play services' IdToken also parcels its account type and token string, which this stub
        // drops.
        dest.writeInt(1);
    }
}
