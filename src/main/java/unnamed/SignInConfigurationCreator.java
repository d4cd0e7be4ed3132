package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.SignInConfiguration;

public final class SignInConfigurationCreator implements Parcelable.Creator {

  /**
   * Field ids 1, 2 and 5 must stay in step with the cases in createFromParcel.
   */
  public static void writeToParcel(SignInConfiguration config, Parcel parcel, int flags) {
    int save = ParcelWriter.beginObjectHeader(parcel, 20293);
    ParcelWriter.writeInt(parcel, 1, config.a);
    ParcelWriter.writeString(parcel, 2, config.b, false);
    ParcelWriter.writeParcelable(parcel, 5, config.c, flags, false);
    ParcelWriter.finishObjectHeader(parcel, save);
  }

  @Override
  public final Object createFromParcel(Parcel parcel) {
    // The header gives the end position of this object's data, and fields are read until that
    // point.
    int size = ParcelReader.readHeader(parcel);
    int version = 0;
    String gPlusId = null;
    GoogleSignInOptions options = null;

    while(parcel.dataPosition() < size) {
      int tag = parcel.readInt();
      // The lower 16 bits of the tag hold the field id
      switch ('\uffff' & tag) {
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
          // Unknown ids are skipped, so a parcel carrying extra fields still reads.
          ParcelReader.skipField(parcel, tag);
      }
    }

    // Reading past the end means a field length was wrong.
    if(parcel.dataPosition() != size) {
      throw new ParcelReader.ParcelReadException("Overread allowed size end=" + size, parcel);
    } else {
      return new SignInConfiguration(version, gPlusId, options);
    }
  }

  @Override
  public final Object[] newArray(int size) {
    return new SignInConfiguration[size];
  }
}
