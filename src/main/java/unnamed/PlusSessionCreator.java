package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.plus.internal.PlusCommonExtras;
import com.google.android.gms.plus.internal.PlusSession;

public final class PlusSessionCreator implements Parcelable.Creator {

    /**
     * Field ids 1 to 9 and 1000 are the contract with createFromParcel. Writing 1000 between 7 and
     * 8 is fine because the reader matches by id, not by position.
     */
    public static void writeToParcel(PlusSession session, Parcel dest, int flags) {
        int start = ParcelWriter.beginObject(dest, 20293);
        ParcelWriter.writeString(dest, 1, session.b, false);
        ParcelWriter.writeStringArray(dest, 2, session.c);
        ParcelWriter.writeStringArray(dest, 3, session.d);
        ParcelWriter.writeStringArray(dest, 4, session.e);
        ParcelWriter.writeString(dest, 5, session.f, false);
        ParcelWriter.writeString(dest, 6, session.g, false);
        ParcelWriter.writeString(dest, 7, session.h, false);
        ParcelWriter.writeInt(dest, 1000, session.a);
        ParcelWriter.writeString(dest, 8, session.i, false);
        // Field 9 nests the extras object and passes flags down to it.
        ParcelWriter.writeParcelable(dest, 9, session.j, flags, false);
        ParcelWriter.endObject(dest, start);
        return;
    }

    @Override
    public Object[] newArray(int size) {
        return new PlusSession[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        PlusCommonExtras extras = null;
        int end = ParcelReader.readHeader(parcel);
        int versionCode = 0;
        String applicationId = null;
        String inline_create_consent_token = null;
        String visible_actions = null;
        String plus_consent_token = null;
        String[] create_consent_audience = null;
        String[] email_consent_audience = null;
        String[] plus_consent_audience = null;
        String email_consent_token = null;
        // Absent fields stay null and the version stays 0. An id the reader does not know is
        // skipped instead of failing.
        while(parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch(65535 & header) {
                case 1:
                    email_consent_token = ParcelReader.readString(parcel, header);
                    break;
                case 2:
                    plus_consent_audience = ParcelReader.readStringArray(parcel, header);
                    break;
                case 3:
                    email_consent_audience = ParcelReader.readStringArray(parcel, header);
                    break;
                case 4:
                    create_consent_audience = ParcelReader.readStringArray(parcel, header);
                    break;
                case 5:
                    plus_consent_token = ParcelReader.readString(parcel, header);
                    break;
                case 6:
                    visible_actions = ParcelReader.readString(parcel, header);
                    break;
                case 7:
                    inline_create_consent_token = ParcelReader.readString(parcel, header);
                    break;
                case 8:
                    applicationId = ParcelReader.readString(parcel, header);
                    break;
                case 9:
                    // The nested object is decoded by PlusCommonExtras.CREATOR, so its layout must
                    // match what field 9 wrote.
                    extras = ParcelReader.readParcelable(parcel, header, PlusCommonExtras.CREATOR);
                    break;
                case 1000:
                    versionCode = ParcelReader.readInt(parcel, header);
                    break;
                default:
                    ParcelReader.skipField(parcel, header);
                    break;
            }
        }

        // Ending off the object end throws instead of returning a partly read session.
        if(parcel.dataPosition() != end) {
            throw new ParcelReader.ParcelReadException("Overread allowed size end=" + end, parcel);
        }

        // Constructor order differs from the wire: the version comes first, then fields 1 through
        // 9.
        return new PlusSession(versionCode, email_consent_token, plus_consent_audience, email_consent_audience, create_consent_audience, plus_consent_token, visible_actions, inline_create_consent_token, applicationId, extras);
    }
}
