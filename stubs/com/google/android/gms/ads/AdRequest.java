/* Stand-in for AdMob's AdRequest (not served on any registry). */
package com.google.android.gms.ads;

import android.location.Location;

import java.util.Date;

/**
 * Ad request; a (field) = the emulator's test-device id, a (class) = Builder.
 */
public final class AdRequest {

    public static final String a = "B3EEABB8EE11C2BE770B684D95219ECB";

    /**
     * b = addTestDevice, a(Date) = setBirthday, a(int) = setGender, a(String) = addKeyword,
     * a(Location) = setLocation, a() = build.
     */
    public static final class a {

        public a b(String testDevice) {
            return this;
        }

        public a a(Date birthday) {
            return this;
        }

        public a a(int gender) {
            return this;
        }

        public a a(String keyword) {
            return this;
        }

        public a a(Location location) {
            return this;
        }

        public AdRequest a() {
            return new AdRequest();
        }
    }
}
