/* Stand-in for Google Play services' location LocationListener (not served on any registry). */
package com.google.android.gms.location;

import android.location.Location;

/**
 * a = onLocationChanged.
 */
public interface LocationListener {

    void a(Location location);
}
