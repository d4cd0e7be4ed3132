/* Stand-in for Google Play services' PasswordSpecification (not served on any registry): only what the creators call. */
package com.google.android.gms.auth.api.credentials;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stands for the rules of a generated password; it carries only its version code 1.
 */
public final class PasswordSpecification implements Parcelable {

    public static final Parcelable.Creator<PasswordSpecification> CREATOR = new Parcelable.Creator<PasswordSpecification>() {
        @Override
        public PasswordSpecification createFromParcel(Parcel source) {
            source.readInt();
            return new PasswordSpecification();
        }

        @Override
        public PasswordSpecification[] newArray(int size) {
            return new PasswordSpecification[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the version code; the library's class also parcels allowed characters and
        // length limits.
        dest.writeInt(1);
    }
}
