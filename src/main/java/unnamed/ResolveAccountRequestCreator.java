/*
 * Parcelable creator for ResolveAccountRequest. It writes the version code, account, session id
 * and sign-in account as numbered fields 1 to 4 inside an object header, and reads them back.
 * createFromParcel walks field headers until the end offset from validateObjectHeader, so fields
 * may come in any order and unknown ids are skipped. Fields that never appear stay 0 or null.
 */
package unnamed;

import android.accounts.Account;
import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.internal.ResolveAccountRequest;

public final class ResolveAccountRequestCreator implements android.os.Parcelable.Creator {

	public ResolveAccountRequestCreator() {}

	public static void writeToParcel(ResolveAccountRequest request, Parcel parcel, int flags) {
		int start = ParcelWriter.beginObjectHeader(parcel, 20293);
		ParcelWriter.writeInt(parcel, 1, request.versionCode);
		// The field ids written here must match the cases in createFromParcel.
		ParcelWriter.writeParcelable(parcel, 2, request.account, flags, false);
		ParcelWriter.writeInt(parcel, 3, request.sessionId);
		ParcelWriter.writeParcelable(parcel, 4, request.signInAccount, flags, false);
		ParcelWriter.finishObjectHeader(parcel, start);
	}

	public final Object[] newArray(int i) {
		return new ResolveAccountRequest[i];
	}

	public final Object createFromParcel(Parcel parcel) {
		int sessionId = 0;
		GoogleSignInAccount signInAccount = null;
		int end = ParcelReader.validateObjectHeader(parcel);
		Account account = null;
		int versionCode = 0;
		do {
			// Landing past end means a field read more than the header allowed, which throws;
			// landing exactly on end builds the request.
			if(parcel.dataPosition() >= end) {
				if(parcel.dataPosition() != end)
					throw new ParcelReader.ParcelReadException("Overread allowed size end=" + end, parcel);
				else
					return new ResolveAccountRequest(versionCode, account, sessionId, signInAccount);
			}
			int header = parcel.readInt();
			switch(0xffff & header) {
	
				case 1:
					versionCode = ParcelReader.readInt(parcel, header);
					break;
	
				case 2:
					account = ParcelReader.readParcelable(parcel, header, Account.CREATOR);
					break;
	
				case 3:
					sessionId = ParcelReader.readInt(parcel, header);
					break;
	
				case 4:
					signInAccount = ParcelReader.readParcelable(parcel, header, GoogleSignInAccount.CREATOR);
					break;
	
				default:
					ParcelReader.skipUnknownField(parcel, header);
					break;
			}
		} while(true);
	}
}
