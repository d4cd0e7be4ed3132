/*
 * Converts a DataHolder to and from a Parcel as numbered fields inside an object header: column
 * names, cursor windows, status code, metadata bundle and, as field 1000, the version code.
 * createFromParcel reads field headers in a loop until the end offset that validateObjectHeader
 * returns. It matches each header on its low 16 bits, skips unknown ids, then builds the holder
 * and validates it.
 */
package unnamed;

import android.database.CursorWindow;
import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.common.data.DataHolder;

public final class DataHolderCreator implements android.os.Parcelable.Creator {

    public DataHolderCreator() {
    }

    /**
     * Field ids written here must match the cases in createFromParcel; the start returned by
     * beginObjectHeader is handed to finishObjectHeader to close the object.
     */
    public static void writeToParcel(DataHolder dataHolder, Parcel parcel, int flags) {
        int start = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeStringArray(parcel, 1, dataHolder.columns);
        ParcelWriter.writeTypedArray(parcel, 2, dataHolder.windows, flags);
        ParcelWriter.writeInt(parcel, 3, dataHolder.statusCode);
        ParcelWriter.writeBundle(parcel, 4, dataHolder.metadata);
        ParcelWriter.writeInt(parcel, 1000, dataHolder.versionCode);
        ParcelWriter.finishObjectHeader(parcel, start);
    }

    public final Object[] newArray(int i) {
        return new DataHolder[i];
    }

    public final Object createFromParcel(Parcel parcel) {
        Bundle bundle = null;
        int end = ParcelReader.validateObjectHeader(parcel);
        CursorWindow[] windows = null;
        String[] columns = null;
        // Locals start at null or 0, the value each field keeps if it never appears in the parcel.
        int statusCode = 0;
        int versionCode = 0;
        do {
            if (parcel.dataPosition() >= end) {
                // Ending past end means the last field read beyond its declared size, so the
                // parcel is rejected rather than rebuilt.
                if (parcel.dataPosition() != end) {
                    throw new ParcelReader.ParcelReadException("Overread allowed size end=" + end, parcel);
                } else {
                    DataHolder dataholder = new DataHolder(versionCode, columns, windows, statusCode, bundle);
                    // Every DataHolder built from a parcel has validateContents() called on it
                    // before it is returned.
                    dataholder.validateContents();
                    return dataholder;
                }
            }
            int header = parcel.readInt();
            switch (0xffff & header) {
                default:
                    ParcelReader.skipUnknownField(parcel, header);
                    break;

                case 1:
                    columns = ParcelReader.readStringArray(parcel, header);
                    break;

                case 2:
                    windows = ParcelReader.readTypedArray(parcel, header, CursorWindow.CREATOR);
                    break;

                case 3:
                    statusCode = ParcelReader.readInt(parcel, header);
                    break;

                case 4:
                    bundle = ParcelReader.readBundle(parcel, header);
                    break;

                case 1000:
                    versionCode = ParcelReader.readInt(parcel, header);
                    break;
            }
        } while (true);
    }
}
