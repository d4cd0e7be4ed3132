/*
 * Converts a PlusSession to and from a field-tagged parcel holding strings, string arrays, a
 * nested PlusCommonExtras and a version under id 1000. createFromParcel collects fields by id
 * until the frame's end, skipping unknown ids. It rejects an overread and then calls the
 * constructor with the collected values.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.plus.internal.PlusCommonExtras;
import com.google.android.gms.plus.internal.PlusSession;

public final class PlusSessionCreator implements Parcelable.Creator {

    public static void writeToParcel(PlusSession session, Parcel dest, int flags) {
        // beginObject's return value is the frame start that endObject needs.
        int start = ParcelWriter.beginObject(dest, 20293);
        ParcelWriter.writeString(dest, 1, session.accountName, false);
        ParcelWriter.writeStringArray(dest, 2, session.requestedScopes);
        ParcelWriter.writeStringArray(dest, 3, session.visibleActions);
        ParcelWriter.writeStringArray(dest, 4, session.requiredFeatures);
        ParcelWriter.writeString(dest, 5, session.packageNameForAuth, false);
        ParcelWriter.writeString(dest, 6, session.callingPackageName, false);
        ParcelWriter.writeString(dest, 7, session.applicationName, false);
        // The version is written between fields 7 and 8; the reader matches by id, so this order
        // is not significant.
        ParcelWriter.writeInt(dest, 1000, session.versionCode);
        ParcelWriter.writeString(dest, 8, session.clientId, false);
        // The nested extras object is written with the caller's flags and read back through
        // PlusCommonExtras.CREATOR.
        ParcelWriter.writeParcelable(dest, 9, session.extras, flags, false);
        ParcelWriter.endObject(dest, start);
    }

    @Override
    public Object[] newArray(int size) {
        return new PlusSession[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        PlusCommonExtras extras = null;
        int end = ParcelReader.readHeader(parcel);
        // Fields absent from the parcel stay 0 or null.
        int versionCode = 0;
        String applicationId = null;
        String inlineCreateConsentToken = null;
        String visibleActions = null;
        String plusConsentToken = null;
        String[] createConsentAudience = null;
        String[] emailConsentAudience = null;
        String[] plusConsentAudience = null;
        String emailConsentToken = null;
        // The reader's local names differ from the writer's field names; by id, field n from 1 to
        // 9 becomes constructor argument n after the version. For example, id 6, written from
        // callingPackageName, lands in visibleActions, the sixth such argument.
        while(parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch(65535 & header) {
                case 1:
                    emailConsentToken = ParcelReader.readString(parcel, header);
                    break;
                case 2:
                    // String arrays come back as arrays; an absent array field stays null, not
                    // empty.
                    plusConsentAudience = ParcelReader.readStringArray(parcel, header);
                    break;
                case 3:
                    emailConsentAudience = ParcelReader.readStringArray(parcel, header);
                    break;
                case 4:
                    createConsentAudience = ParcelReader.readStringArray(parcel, header);
                    break;
                case 5:
                    plusConsentToken = ParcelReader.readString(parcel, header);
                    break;
                case 6:
                    visibleActions = ParcelReader.readString(parcel, header);
                    break;
                case 7:
                    inlineCreateConsentToken = ParcelReader.readString(parcel, header);
                    break;
                case 8:
                    applicationId = ParcelReader.readString(parcel, header);
                    break;
                case 9:
                    extras = ParcelReader.readParcelable(parcel, header, PlusCommonExtras.CREATOR);
                    break;
                case 1000:
                    versionCode = ParcelReader.readInt(parcel, header);
                    break;
                default:
                    // Skipping unknown ids keeps parcels with extra fields readable.
                    ParcelReader.skipField(parcel, header);
                    break;
            }
        }

        // A position past end means some field read overran the frame.
        if(parcel.dataPosition() != end) {
            throw new ParcelReader.ParcelReadException("Overread allowed size end=" + end, parcel);
        }

        return new PlusSession(versionCode, emailConsentToken, plusConsentAudience, emailConsentAudience, createConsentAudience, plusConsentToken, visibleActions, inlineCreateConsentToken, applicationId, extras);
    }
}
