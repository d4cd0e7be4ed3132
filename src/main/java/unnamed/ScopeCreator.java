/*
 * Writes a Scope as field 1, the version code, and field 2, the scope URI, inside an object
 * header. It rebuilds a Scope from the same layout, skipping unknown fields and leaving absent
 * ones at 0 or null.
 */
package unnamed;

import android.os.Parcel;

import com.google.android.gms.common.api.Scope;

public final class ScopeCreator implements android.os.Parcelable.Creator {

	public ScopeCreator() {}

	public static void writeToParcel(Scope scope, Parcel parcel) {
		int start = ParcelWriter.beginObjectHeader(parcel, 20293);
		ParcelWriter.writeInt(parcel, 1, scope.versionCode);
		ParcelWriter.writeString(parcel, 2, scope.scopeUri, false);
		ParcelWriter.finishObjectHeader(parcel, start);
	}

	public final Object[] newArray(int i) {
		return new Scope[i];
	}

	public final Object createFromParcel(Parcel parcel) {
		String scopeUri = null;
		int end = ParcelReader.validateObjectHeader(parcel);
		int versionCode = 0;
		do {
			if(parcel.dataPosition() >= end) {
				if(parcel.dataPosition() != end)
					throw new ParcelReader.ParcelReadException("Overread allowed size end=" + end, parcel);
				else
					return new Scope(versionCode, scopeUri);
			}
			int header = parcel.readInt();
			// Only the low 16 bits choose the field, but the whole header int is still passed to
			// the read and skip helpers.
			switch(0xffff & header) {
	
				case 1:
					versionCode = ParcelReader.readInt(parcel, header);
					break;
	
				case 2:
					scopeUri = ParcelReader.readString(parcel, header);
					break;
	
				default:
					ParcelReader.skipUnknownField(parcel, header);
					break;
			}
		} while(true);
	}
}
