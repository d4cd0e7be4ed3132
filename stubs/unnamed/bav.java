/* Stand-in for Google Play services' Plus API and People API (not served on any registry). The profile is the one whoever drives the sign-in supplies. */
package unnamed;

/**
 * c = Plus.API, f = Plus.PeopleApi.
 */
public final class bav {

    public static final abw c = new abw("Plus.API");
    public static final People f = new People();

    private bav() {
    }

    /**
     * a(client) = getCurrentPerson.
     */
    public static final class People {

        /** The signed-in user's profile, as supplied; without one an empty profile stands. */
        public bbo person;

        /** Null when no Google account is signed in. */
        public bbo a(aby client) {
            if (GoogleAuthApis.signInApi.account == null) {
                return null;
            }
            return person != null ? person : new bbo(null, null, null, null, null);
        }
    }
}
