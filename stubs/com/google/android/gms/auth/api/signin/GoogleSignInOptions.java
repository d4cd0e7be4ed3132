/* Stand-in for Google Play services' GoogleSignInOptions (not served on any registry) */
package com.google.android.gms.auth.api.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The scopes a Google sign-in asks for.
 */
public final class GoogleSignInOptions implements Parcelable {

    public static final Scope SCOPE_PROFILE = new Scope("profile");

    /**
     * Empty here, where the library's DEFAULT_SIGN_IN already asks for the user's ID and the
     * profile scope.
     */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(new ArrayList<Scope>());

    public static final Parcelable.Creator<GoogleSignInOptions> CREATOR = new Parcelable.Creator<GoogleSignInOptions>() {
        @Override
        public GoogleSignInOptions createFromParcel(Parcel source) {
            return new GoogleSignInOptions(source.createTypedArrayList(Scope.CREATOR));
        }

        @Override
        public GoogleSignInOptions[] newArray(int size) {
            return new GoogleSignInOptions[size];
        }
    };

    public final ArrayList<Scope> scopes;

    GoogleSignInOptions(ArrayList<Scope> scopes) {
        this.scopes = scopes;
    }

    /** Reads options stored as JSON with a "scopes" array. */
    public static GoogleSignInOptions fromJson(String json) throws JSONException {
        JSONArray array = new JSONObject(json).getJSONArray("scopes");
        ArrayList<Scope> scopes = new ArrayList<Scope>();
        for (int n = 0; n < array.length(); n++) {
            scopes.add(new Scope(array.getString(n)));
        }
        return new GoogleSignInOptions(scopes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(scopes);
    }

    /**
     * Builder starting from given options.
     */
    public static final class Builder {

        public final Set<Scope> scopes = new LinkedHashSet<Scope>();

        public Builder(GoogleSignInOptions options) {
            scopes.addAll(options.scopes);
        }

        /** Asks for the email address too. */
        public Builder requestEmail() {
            scopes.add(new Scope("email"));
            return this;
        }

        public Builder requestScopes(Scope scope) {
            scopes.add(scope);
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(new ArrayList<Scope>(scopes));
        }
    }
}
