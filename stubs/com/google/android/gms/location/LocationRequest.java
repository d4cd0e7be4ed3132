/* Stand-in for Google Play services' LocationRequest (not served on any registry). */
package com.google.android.gms.location;

/**
 * How often and how exactly locations are asked for: priority, interval (ms), fastest interval
 * (ms) and whether the fastest interval was set explicitly. checkInterval() and checkPriority()
 * are the argument checks, which accept everything here.
 */
public final class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    public int priority = PRIORITY_BALANCED_POWER_ACCURACY;
    public long interval = 3600000L;
    public long fastestInterval = 600000L;
    public boolean explicitFastestInterval;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    /**
     * Checks nothing; the library throws IllegalArgumentException for a negative interval or
     * unknown priority.
     */
    public static void checkInterval() {
    }

    public static void checkPriority() {
    }
}
