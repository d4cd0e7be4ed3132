/*
 * Parcelable creator for Status. writeToParcel stores the status code, message and resolution
 * intent, plus the version code as field 1000, inside an object header. createFromParcel reads the
 * same ids back in any order until the header's end.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Parcel;

import com.google.android.gms.common.api.Status;

public final class StatusCreator implements android.os.Parcelable.Creator {

	public StatusCreator() {}

	public static void writeToParcel(Status status, Parcel parcel, int flags) {
		int start = ParcelWriter.beginObjectHeader(parcel, 20293);
		ParcelWriter.writeInt(parcel, 1, status.statusCode);
		ParcelWriter.writeString(parcel, 2, status.statusMessage, false);
		ParcelWriter.writeParcelable(parcel, 3, status.resolution, flags, false);
		ParcelWriter.writeInt(parcel, 1000, status.versionCode);
		ParcelWriter.finishObjectHeader(parcel, start);
	}

	public final Object[] newArray(int i) {
		return new Status[i];
	}

	public final Object createFromParcel(Parcel parcel) {
		// Values kept when a field is absent: 0 for the codes and null for the message and intent.
		int versionCode = 0;
		PendingIntent pendingIntent = null;
		int end = ParcelReader.validateObjectHeader(parcel);
		String statusMessage = null;
		int statusCode = 0;
		do {
			if(parcel.dataPosition() >= end) {
				// A final position past end means some field overran its size, which is an error;
				// stopping exactly at end completes the Status.
				if(parcel.dataPosition() != end)
					throw new ParcelReader.ParcelReadException("Overread allowed size end=" + end, parcel);
				else
					return new Status(versionCode, statusCode, statusMessage, pendingIntent);
			}
			int header = parcel.readInt();
			// Field 1000 is matched like any other id, so the version code may sit anywhere in the
			// parcel.
			switch(0xffff & header) {
	
				case 1:
					statusCode = ParcelReader.readInt(parcel, header);
					break;
	
				case 2:
					statusMessage = ParcelReader.readString(parcel, header);
					break;
	
				case 3:
					pendingIntent = ParcelReader.readParcelable(parcel, header, PendingIntent.CREATOR);
					break;
	
				case 1000:
					versionCode = ParcelReader.readInt(parcel, header);
					break;
	
				default:
					ParcelReader.skipUnknownField(parcel, header);
					break;
			}
		} while(true);
	}
}
