/*
 * Converts a RecordConsentRequest to and from a field-tagged parcel: id 1 is the version, 2 an
 * Account, 3 a typed array of Scope and 4 a string. The writer frames these between beginObject
 * and endObject. The reader loops over headers by id until the frame's end, skipping unknown ids
 * and throwing on an overread.
 */
package unnamed;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.signin.internal.RecordConsentRequest;

public final class RecordConsentRequestCreator implements Parcelable.Creator {

    public static void writeToParcel(RecordConsentRequest recordConsentRequest, Parcel dest, int flags) {
        int start = ParcelWriter.beginObject(dest, 20293);
        ParcelWriter.writeInt(dest, 1, recordConsentRequest.versionCode);
        ParcelWriter.writeParcelable(dest, 2, recordConsentRequest.account, flags, false);
        // The scope array is written with the caller's flags; the reader rebuilds each element
        // with Scope.CREATOR.
        ParcelWriter.writeTypedArray(dest, 3, recordConsentRequest.scopes, flags);
        ParcelWriter.writeString(dest, 4, recordConsentRequest.extra, false);
        ParcelWriter.endObject(dest, start);
    }

    @Override
    public Object[] newArray(int size) {
        return new RecordConsentRequest[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        Scope[] scopes = null;
        Account account = null;
        // Missing fields stay at 0 or null; a missing array is null, not empty.
        int versionCode = 0;
        String extra = null;
        while(parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch(65535 & header) {
                case 1: {
                    versionCode = ParcelReader.readInt(parcel, header);
                    break;
                }
                case 2: {
                    // The account is decoded with the platform Account.CREATOR.
                    account = ParcelReader.readParcelable(parcel, header, Account.CREATOR);
                    break;
                }
                case 3: {
                    scopes = ParcelReader.readTypedArray(parcel, header, Scope.CREATOR);
                    break;
                }
                case 4: {
                    extra = ParcelReader.readString(parcel, header);
                    break;
                }
                default: {
                    ParcelReader.skipField(parcel, header);
                    break;
                }
            }
        }

        // Stopping beyond end means a field consumed bytes outside this object's frame.
        if(parcel.dataPosition() != end) {
            throw new ParcelReader.ParcelReadException("Overread allowed size end=" + end, parcel);
        }

        return new RecordConsentRequest(versionCode, account, scopes, extra);
    }
}
