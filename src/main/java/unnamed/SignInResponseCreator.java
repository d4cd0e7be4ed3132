/*
 * Converts a SignInResponse to and from a field-tagged parcel: id 1 is the version, 2 a
 * ConnectionResult and 3 a ResolveAccountResponse, both nested parcelables. The writer frames the
 * fields with beginObject and endObject. createFromParcel reads fields by id until the frame's end
 * and fails if it overran.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.ResolveAccountResponse;
import com.google.android.gms.signin.internal.SignInResponse;

public final class SignInResponseCreator implements Parcelable.Creator {

    public static void writeToParcel(SignInResponse signInResponse, Parcel dest, int flags) {
        int start = ParcelWriter.beginObject(dest, 20293);
        ParcelWriter.writeInt(dest, 1, signInResponse.versionCode);
        // Both nested objects are written with the caller's flags; the reader decodes them with
        // their own CREATOR fields.
        ParcelWriter.writeParcelable(dest, 2, signInResponse.connectionResult, flags, false);
        ParcelWriter.writeParcelable(dest, 3, signInResponse.resolveAccountResponse, flags, false);
        ParcelWriter.endObject(dest, start);
    }

    @Override
    public Object[] newArray(int size) {
        return new SignInResponse[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        // Absent fields stay null or 0, so either nested object may come back null.
        ConnectionResult result = null;
        int versionCode = 0;
        ResolveAccountResponse response = null;
        while(parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch(65535 & header) {
                case 1: {
                    versionCode = ParcelReader.readInt(parcel, header);
                    break;
                }
                case 2: {
                    result = ParcelReader.readParcelable(parcel, header, ConnectionResult.CREATOR);
                    break;
                }
                case 3: {
                    response = ParcelReader.readParcelable(parcel, header, ResolveAccountResponse.CREATOR);
                    break;
                }
                default: {
                    // Unknown ids are skipped rather than rejected.
                    ParcelReader.skipField(parcel, header);
                    break;
                }
            }
        }

        if(parcel.dataPosition() != end) {
            throw new ParcelReader.ParcelReadException("Overread allowed size end=" + end, parcel);
        }

        // The version comes first in the constructor, matching id 1.
        return new SignInResponse(versionCode, result, response);
    }
}
