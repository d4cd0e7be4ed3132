/* Stand-in for Google Play services' ConnectionResult (not served on any registry), in the obfuscated shape the code calls. */
package com.google.android.gms.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Outcome of connecting an API client: status code c, 0 = success.
 */
public final class ConnectionResult implements Parcelable {

    public static final Parcelable.Creator<ConnectionResult> CREATOR = new Parcelable.Creator<ConnectionResult>() {
        @Override
        public ConnectionResult createFromParcel(Parcel source) {
            return new ConnectionResult(source.readInt());
        }

        @Override
        public ConnectionResult[] newArray(int size) {
            return new ConnectionResult[size];
        }
    };

    public final int c;

    public ConnectionResult(int statusCode) {
        this.c = statusCode;
    }

    /** Whether the connection succeeded. */
    public boolean a() {
        return c == 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(c);
    }
}
