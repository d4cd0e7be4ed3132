/* Stand-in for Google Play services' GoogleSignInAccount (not served on any registry). It holds only what the sign-in driver supplies. */
package com.google.android.gms.auth.api.signin;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A signed-in Google account: email, display name and photo.
 */
public final class GoogleSignInAccount implements Parcelable {

    public static final Parcelable.Creator<GoogleSignInAccount> CREATOR = new Parcelable.Creator<GoogleSignInAccount>() {
        @Override
        public GoogleSignInAccount createFromParcel(Parcel source) {
            return new GoogleSignInAccount(source.readString(), source.readString(),
                    (Uri) source.readParcelable(Uri.class.getClassLoader()));
        }

        @Override
        public GoogleSignInAccount[] newArray(int size) {
            return new GoogleSignInAccount[size];
        }
    };

    private final String email;
    private final String displayName;
    private final Uri photoUrl;

    public GoogleSignInAccount(String email, String displayName, Uri photo) {
        this.email = email;
        this.displayName = displayName;
        this.photoUrl = photo;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }

    /** Reads an account stored as JSON with "email", "displayName" and "photoUrl". */
    public static GoogleSignInAccount fromJson(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        String photo = o.optString("photoUrl", null);
        return new GoogleSignInAccount(o.optString("email", null), o.optString("displayName", null),
                photo == null ? null : Uri.parse(photo));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only email, display name and photo are written, in the order createFromParcel reads them
        // back. The Play services class also parcels the ID, ID token, server auth code and
        // granted scopes.
        dest.writeString(email);
        dest.writeString(displayName);
        dest.writeParcelable(photoUrl, flags);
    }
}
