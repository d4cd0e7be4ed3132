/* Stand-in for Google Play services' Plus API and People API (not served on any registry). The profile is the one whoever drives the sign-in supplies. */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

import unnamed.GoogleAuthApis;

/**
 * The Plus API and its People API.
 */
public final class Plus {

    public static final Api API = new Api("Plus.API");
    public static final People PeopleApi = new People();

    private Plus() {
    }

    /**
     * The signed-in user's profile.
     */
    public static final class People {

        /** The signed-in user's profile, as supplied; without one an empty profile stands. */
        public Person person;

        /** Null when no Google account is signed in. */
        public Person getCurrentPerson(GoogleApiClient client) {
            if (GoogleAuthApis.signInApi.account == null) {
                return null;
            }
            return person != null ? person : new Person(null, null, null, null, null);
        }
    }
}
