/*
 * Converts an AuthAccountResult to and from a field-tagged parcel. The writer frames its fields
 * between beginObject and endObject. createFromParcel reads the frame's end position, loops over
 * field headers, dispatches on the id in each header's low 16 bits, and finally checks that
 * reading stopped exactly at that end.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.signin.internal.AuthAccountResult;

public final class AuthAccountResultCreator implements Parcelable.Creator {

    /**
     * Field 1 carries the version, 2 the code and 3 the Intent. The reader uses the same ids.
     */
    public static void writeToParcel(AuthAccountResult authAccountResult, Parcel dest, int flags) {
        int start = ParcelWriter.beginObject(dest, 20293);
        ParcelWriter.writeInt(dest, 1, authAccountResult.versionCode);
        ParcelWriter.writeInt(dest, 2, authAccountResult.code);
        ParcelWriter.writeParcelable(dest, 3, authAccountResult.intent, flags, false);
        ParcelWriter.endObject(dest, start);
    }

    @Override
    public Object[] newArray(int size) {
        return new AuthAccountResult[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        // Fields missing from the parcel keep these defaults: 0 for the ints and null for the
        // Intent.
        int code = 0;
        int end = ParcelReader.readHeader(parcel);
        Intent intent = null;
        int versionCode = 0;
        while(parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch(65535 & header) {
                case 1: {
                    versionCode = ParcelReader.readInt(parcel, header);
                    break;
                }
                case 2: {
                    code = ParcelReader.readInt(parcel, header);
                    break;
                }
                case 3: {
                    intent = ParcelReader.readParcelable(parcel, header, Intent.CREATOR);
                    break;
                }
                default: {
                    // Unknown ids are skipped, so a parcel carrying extra fields still decodes.
                    ParcelReader.skipField(parcel, header);
                    break;
                }
            }
        }

        // A field read that ran past the frame leaves the position beyond end and is rejected
        // here.
        if(parcel.dataPosition() != end) {
            throw new ParcelReader.ParcelReadException("Overread allowed size end=" + end, parcel);
        }

        return new AuthAccountResult(versionCode, code, intent);
    }
}
