/*
 * Writes a DeleteRequest into a Parcel and reads it back. Field id 1 carries the wrapped
 * Credential, which is read through Credential.CREATOR, and id 1000 carries versionCode.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.internal.DeleteRequest;

public final class DeleteRequestCreator implements Parcelable.Creator<DeleteRequest> {

    public static void write(DeleteRequest obj, Parcel dest,
                      int flags) {
        int start = ParcelWriter.beginObject(dest, 20293);
        ParcelWriter.writeParcelable(dest, 1, obj.credential, flags, false);
        ParcelWriter.writeInt(dest, 1000, obj.versionCode);
        ParcelWriter.endObject(dest, start);
    }

    @Override
    public DeleteRequest[] newArray(int size) {
        return new DeleteRequest[size];
    }

    @Override
    public DeleteRequest createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        int versionCode = 0;
        Credential credential = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // Dispatches on the low 16 bits of the header, and any id other than 1 or 1000 is
            // skipped.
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
        // Reading past the object's end throws instead of returning a request; a missing
        // credential field leaves the credential null and versionCode 0.
        if (parcel.dataPosition() != end) {
            throw new ParcelReader.ParcelReadException("Overread allowed size end=" + end, parcel);
        } else {
            return new DeleteRequest(versionCode, credential);
        }
    }
}
