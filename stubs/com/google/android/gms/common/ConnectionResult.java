/* Stand-in for Google Play services' ConnectionResult (not served on any registry) */
package com.google.android.gms.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Outcome of connecting an API client: its error code, 0 = success.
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

    private final int errorCode;

    public ConnectionResult(int statusCode) {
        this.errorCode = statusCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /** Whether the connection succeeded. */
    public boolean isSuccess() {
        return errorCode == 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the error code goes into the parcel; the library's ConnectionResult also carries a
        // resolution intent and a message.
        dest.writeInt(errorCode);
    }
}
