/*
 * Converts a SignInRequest to and from a field-tagged parcel with a version and a nested
 * ResolveAccountRequest. createFromParcel loops over field headers by id until the frame's end,
 * skipping unknown ids. It rejects a parcel whose fields overran that end.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.ResolveAccountRequest;
import com.google.android.gms.signin.internal.SignInRequest;

public final class SignInRequestCreator implements Parcelable.Creator {

    /**
     * Two fields: 1 is the version, and 2 is the nested ResolveAccountRequest.
     */
    public static void writeToParcel(SignInRequest signInRequest, Parcel dest, int flags) {
        int start = ParcelWriter.beginObject(dest, 20293);
        ParcelWriter.writeInt(dest, 1, signInRequest.versionCode);
        ParcelWriter.writeParcelable(dest, 2, signInRequest.resolveAccountRequest, flags, false);
        ParcelWriter.endObject(dest, start);
    }

    @Override
    public Object[] newArray(int size) {
        return new SignInRequest[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        // If a field is absent, the version stays 0 and the request stays null.
        int versionCode = 0;
        ResolveAccountRequest request = null;
        while(parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits select the field, e.g. a header of 0x00080002 selects id 2; the
            // whole header goes to the read call.
            switch(65535 & header) {
                case 1: {
                    versionCode = ParcelReader.readInt(parcel, header);
                    break;
                }
                case 2: {
                    // The nested request is rebuilt with ResolveAccountRequest.CREATOR.
                    request = ParcelReader.readParcelable(parcel, header, ResolveAccountRequest.CREATOR);
                    break;
                }
                default: {
                    ParcelReader.skipField(parcel, header);
                    break;
                }
            }
        }

        if(parcel.dataPosition() != end) {
            throw new ParcelReader.ParcelReadException("Overread allowed size end=" + end, parcel);
        }

        return new SignInRequest(versionCode, request);
    }
}
