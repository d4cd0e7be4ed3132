/*
 * Writes a GeneratePasswordRequest into a Parcel and reads it back. The PasswordSpecification
 * travels under field id 1 and versionCode under id 1000, and the reader picks fields by id, so
 * their order in the parcel does not matter.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.credentials.PasswordSpecification;
import com.google.android.gms.auth.api.credentials.internal.GeneratePasswordRequest;

public final class GeneratePasswordRequestCreator implements Parcelable.Creator<GeneratePasswordRequest> {
    public static void write(GeneratePasswordRequest obj, Parcel dest, int flags) {
        // Both fields must be written between beginObject and endObject, with the value returned
        // by beginObject passed on to close the object.
        int start = ParcelWriter.beginObject(dest, 20293);
        ParcelWriter.writeParcelable(dest, 1, obj.specification, flags, false);
        ParcelWriter.writeInt(dest, 1000, obj.versionCode);
        ParcelWriter.endObject(dest, start);
    }

    @Override
    public GeneratePasswordRequest[] newArray(int size) {
        return new GeneratePasswordRequest[size];
    }

    @Override
    public GeneratePasswordRequest createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        int versionCode = 0;
        PasswordSpecification passwordSpecification = null;

        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The field id is the low 16 bits of the header; any id other than 1 or 1000 is
            // skipped.
            switch (65535 & header) {
                case 1:
                    passwordSpecification = ParcelReader
                            .readParcelable(parcel, header, PasswordSpecification.CREATOR);
                    break;
                case 1000:
                    versionCode = ParcelReader.readInt(parcel, header);
                    break;
                default:
                    ParcelReader.skip(parcel, header);
            }
        }

        // A read that ends beyond the object's end throws; otherwise a missing specification stays
        // null and versionCode stays 0.
        if (parcel.dataPosition() != end) {
            throw new ParcelReader.ParcelReadException(
                    "Overread allowed size end=" + end, parcel);
        } else {
            return new GeneratePasswordRequest(versionCode,
                    passwordSpecification);
        }
    }
}
