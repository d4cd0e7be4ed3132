/*
 * Converts a SignInConfiguration to and from a Parcel using a tagged-field layout. writeToParcel
 * emits a header, then fields 1 (version), 2 (the id string) and 5 (the options). createFromParcel
 * reads tags up to the header's end position, keeping known fields and skipping all others.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.SignInConfiguration;

public final class SignInConfigurationCreator implements Parcelable.Creator {

  public static void writeToParcel(SignInConfiguration config, Parcel parcel, int flags) {
    // start marks the header position, which finishObjectHeader needs to record the object's size.
    int start = ParcelWriter.beginObjectHeader(parcel, 20293);
    ParcelWriter.writeInt(parcel, 1, config.versionCode);
    ParcelWriter.writeString(parcel, 2, config.gPlusId, false);
    ParcelWriter.writeParcelable(parcel, 5, config.options, flags, false);
    ParcelWriter.finishObjectHeader(parcel, start);
  }

  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = ParcelReader.readHeader(parcel);
    int version = 0;
    String gPlusId = null;
    GoogleSignInOptions options = null;

    // Fields may arrive in any order; any field that is absent keeps its default of 0 or null.
    while(parcel.dataPosition() < end) {
      int tag = parcel.readInt();
      // The lower 16 bits of the tag hold the field id
      switch (0xffff & tag) {
        case 1:
          version = ParcelReader.readInt(parcel, tag);
          break;
        case 2:
          gPlusId = ParcelReader.readString(parcel, tag);
          break;
        case 5:
          options = ParcelReader.readParcelable(parcel, tag, GoogleSignInOptions.CREATOR);
          break;
        default:
          ParcelReader.skipField(parcel, tag);
      }
    }

    // Stopping past end means a field read ran over the declared object size.
    if(parcel.dataPosition() != end) {
      throw new ParcelReader.ParcelReadException("Overread allowed size end=" + end, parcel);
    } else {
      return new SignInConfiguration(version, gPlusId, options);
    }
  }

  @Override
  public final Object[] newArray(int size) {
    return new SignInConfiguration[size];
  }
}
