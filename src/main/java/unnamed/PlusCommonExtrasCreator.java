/*
 * Converts a PlusCommonExtras to and from a field-tagged parcel with two string fields and a
 * version field. createFromParcel walks the field headers until the frame's end, skipping unknown
 * ids, and throws if reading overran that end.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.plus.internal.PlusCommonExtras;

public final class PlusCommonExtrasCreator implements Parcelable.Creator {

    /**
     * Writes field 1 from accountName, 2 from gPlusInfo and 1000 from versionCode, between
     * beginObject and endObject.
     * createFromParcel relies on these ids.
     */
    public static void writeToParcel(PlusCommonExtras plusCommonExtras, Parcel dest) {
        int start = ParcelWriter.beginObject(dest, 20293);
        ParcelWriter.writeString(dest, 1, plusCommonExtras.accountName, false);
        ParcelWriter.writeString(dest, 2, plusCommonExtras.gPlusInfo, false);
        ParcelWriter.writeInt(dest, 1000, plusCommonExtras.versionCode);
        ParcelWriter.endObject(dest, start);
    }

    @Override
    public Object[] newArray(int size) {
        return new PlusCommonExtras[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        String gPlusInfo = null;
        int end = ParcelReader.readHeader(parcel);
        // Any field not present keeps its default: 0 for the version and null for the strings.
        int versionCode = 0;
        String accountName = null;
        while(parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch(65535 & header) {
                case 1:
                    accountName = ParcelReader.readString(parcel, header);
                    break;
                case 2:
                    gPlusInfo = ParcelReader.readString(parcel, header);
                    break;
                // The version uses id 1000, apart from the data ids, and is matched by id even
                // though the writer puts it last.
                case 1000:
                    versionCode = ParcelReader.readInt(parcel, header);
                    break;
                default:
                    ParcelReader.skipField(parcel, header);
                    break;
            }
        }

        if(parcel.dataPosition() != end) {
            throw new ParcelReader.ParcelReadException("Overread allowed size end=" + end, parcel);
        }

        // Argument order here, with the version first, differs from the write order.
        return new PlusCommonExtras(versionCode, accountName, gPlusInfo);
    }
}
