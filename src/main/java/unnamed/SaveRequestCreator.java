/*
 * Writes a SaveRequest into a Parcel and reads it back, field by field. The Credential is stored
 * under id 1 and rebuilt by Credential.CREATOR, and versionCode is stored under id 1000.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.internal.SaveRequest;

public final class SaveRequestCreator implements Parcelable.Creator<SaveRequest> {

    public static void write(SaveRequest obj, Parcel dest, int flags) {
        // Fields must be written between beginObject and endObject, and the start value returned
        // by beginObject closes the object.
        int start = ParcelWriter.beginObject(dest, 20293);
        ParcelWriter.writeParcelable(dest, 1, obj.credential, flags, false);
        ParcelWriter.writeInt(dest, 1000, obj.versionCode);
        ParcelWriter.endObject(dest, start);
    }

    @Override
    public SaveRequest[] newArray(int size) {
        return new SaveRequest[size];
    }

    @Override
    public SaveRequest createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        int versionCode = 0;
        Credential credential = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of the header pick the field, and unknown ids are skipped.
            switch (65535 & header) {
                case 1:
                    credential = ParcelReader.readParcelable(parcel, header, Credential.CREATOR);
                    break;
                case 1000:
                    versionCode = ParcelReader.readInt(parcel, header);
                    break;
                default:
                    ParcelReader.skip(parcel, header);
            }
        }
        // Throws if reading ran past the object's end; a missing credential stays null.
        if (parcel.dataPosition() != end) {
            throw new ParcelReader.ParcelReadException("Overread allowed size end=" + end, parcel);
        } else {
            return new SaveRequest(versionCode, credential);
        }
    }
}
