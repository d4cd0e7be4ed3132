/* Stand-in for AdMob's AdRequest (not served on any registry). */
package com.google.android.gms.ads;

import android.location.Location;

import java.util.Date;

/**
 * Ad request.
 */
public final class AdRequest {

    public static final String DEVICE_ID_EMULATOR = "B3EEABB8EE11C2BE770B684D95219ECB";

    /**
     * Builds an ad request.
     */
    public static final class Builder {

        /**
         * These setters ignore their arguments, while AdMob's builder carries each value into the
         * built request.
         */
        public Builder addTestDevice(String testDevice) {
            return this;
        }

        public Builder setBirthday(Date birthday) {
            return this;
        }

        public Builder setGender(int gender) {
            return this;
        }

        public Builder addKeyword(String keyword) {
            return this;
        }

        public Builder setLocation(Location location) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
