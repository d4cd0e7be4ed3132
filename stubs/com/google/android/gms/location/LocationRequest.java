/* Stand-in for Google Play services' LocationRequest (not served on any registry), in the obfuscated shape the code calls. */
package com.google.android.gms.location;

/**
 * a() = create; b = priority, c = interval (ms), d = fastest interval (ms), e = fastest interval
 * set explicitly. b() and c() are the argument checks, which accept everything here.
 */
public final class LocationRequest {

    public int b = 102;
    public long c = 3600000L;
    public long d = 600000L;
    public boolean e;

    public static LocationRequest a() {
        return new LocationRequest();
    }

    public static void b() {
    }

    public static void c() {
    }
}
