/*
 * Converts a CheckServerAuthResult to and from a field-tagged parcel: id 1 is the version, 2 the
 * flag and 3 a typed list of Scope. Both sides use the same ids, and the reader matches on them
 * rather than on position, so field order in the parcel does not matter.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.signin.internal.CheckServerAuthResult;

import java.util.ArrayList;

public final class CheckServerAuthResultCreator implements Parcelable.Creator {

    public static void writeToParcel(CheckServerAuthResult checkServerAuthResult, Parcel dest) {
        // The start returned here must be handed to endObject to close the frame opened for this
        // object.
        int start = ParcelWriter.beginObject(dest, 20293);
        ParcelWriter.writeInt(dest, 1, checkServerAuthResult.versionCode);
        ParcelWriter.writeBoolean(dest, 2, checkServerAuthResult.flag);
        ParcelWriter.writeTypedList(dest, 3, checkServerAuthResult.scopes, false);
        ParcelWriter.endObject(dest, start);
    }

    @Override
    public Object[] newArray(int size) {
        return new CheckServerAuthResult[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        boolean flag = false;
        int end = ParcelReader.readHeader(parcel);
        ArrayList scopes = null;
        int versionCode = 0;
        while(parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch(65535 & header) {
                case 1: {
                    versionCode = ParcelReader.readInt(parcel, header);
                    break;
                }
                case 2: {
                    flag = ParcelReader.readBoolean(parcel, header);
                    break;
                }
                case 3: {
                    // Each list element is rebuilt with Scope.CREATOR; if field 3 is absent,
                    // scopes stays null rather than empty.
                    scopes = ParcelReader.readTypedList(parcel, header, Scope.CREATOR);
                    break;
                }
                default: {
                    ParcelReader.skipField(parcel, header);
                    break;
                }
            }
        }

        // Ending anywhere other than end means a field was overread, so decoding fails.
        if(parcel.dataPosition() != end) {
            throw new ParcelReader.ParcelReadException("Overread allowed size end=" + end, parcel);
        }

        return new CheckServerAuthResult(versionCode, flag, scopes);
    }
}
