/*
 * Writes a Credential into a Parcel and rebuilds it, field by field. Each field is tagged with a
 * numeric id: 1 to 8 for the data and 1000 for versionCode. createFromParcel dispatches on that
 * id, so the order of writing does not matter to the reader, but both sides must keep the same id
 * for each field.
 */
package unnamed;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.IdToken;

import java.util.ArrayList;

public final class CredentialCreator implements Parcelable.Creator<Credential> {

    public static void write(Credential obj, Parcel dest, int flags) {
        // The value returned by beginObject goes to endObject to close this object, so every field
        // has to be written between those two calls.
        int start = ParcelWriter.beginObject(dest, 20293);
        ParcelWriter.writeString(dest, 1, obj.id,
                false);
        ParcelWriter.writeString(dest, 2, obj.name,
                false);
        ParcelWriter.writeParcelable(dest, 3, obj.picture, flags,
                false);
        ParcelWriter.writeTypedList(dest, 4, obj.idTokens,
                false);
        ParcelWriter.writeString(dest, 5, obj.password,
                false);
        ParcelWriter.writeString(dest, 6, obj.accountType,
                false);
        ParcelWriter.writeString(dest, 7, obj.presentedType,
                false);
        // versionCode sits between fields 7 and 8 in the stream; the reader finds it by id 1000,
        // not by position.
        ParcelWriter.writeInt(dest, 1000, obj.versionCode);
        ParcelWriter.writeString(dest, 8, obj.presentedName,
                false);
        ParcelWriter.endObject(dest, start);
    }

    @Override
    public Credential[] newArray(int size) {
        return new Credential[size];
    }

    @Override
    public Credential createFromParcel(Parcel parcel) {
        // readHeader gives the position where this object's data ends, and the loop stops reading
        // there.
        int end = ParcelReader.readHeader(parcel);
        int versionCode = 0;
        String id = null;
        String name = null;
        Uri picture = null;
        ArrayList idTokens = null;
        String password = null;
        String accountType = null;
        String presentedType = null;
        String presentedName = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of each header are the field id, so a header whose low 16 bits are 3
            // selects the picture.
            switch (65535 & header) {
                case 1:
                    id = ParcelReader.readString(parcel, header);
                    break;
                case 2:
                    name = ParcelReader.readString(parcel, header);
                    break;
                case 3:
                    picture = ParcelReader.readParcelable(parcel, header, Uri.CREATOR);
                    break;
                case 4:
                    idTokens = ParcelReader
                            .readTypedList(parcel, header, IdToken.CREATOR);
                    break;
                case 5:
                    password = ParcelReader.readString(parcel, header);
                    break;
                case 6:
                    accountType = ParcelReader.readString(parcel, header);
                    break;
                case 7:
                    presentedType = ParcelReader.readString(parcel, header);
                    break;
                case 8:
                    presentedName = ParcelReader.readString(parcel, header);
                    break;
                case 1000:
                    versionCode = ParcelReader.readInt(parcel, header);
                    break;
                // Ids this code does not know are skipped, so parcels with extra fields can still
                // be read.
                default:
                    ParcelReader.skip(parcel, header);
            }
        }
        // If a field read ran past end, the position ends up beyond it, and this throws instead of
        // returning a Credential.
        if (parcel.dataPosition() != end) {
            throw new ParcelReader.ParcelReadException("Overread allowed size end=" + end, parcel);
        } else {
            // Fields absent from the parcel stay null, and versionCode stays 0.
            return new Credential(versionCode, id, name, picture,
                    idTokens, password, accountType, presentedType,
                    presentedName);
        }
    }
}
