/* Stand-in for Google Play services' location LocationListener (not served on any registry). */
package com.google.android.gms.location;

import android.location.Location;

/**
 * Receives the fixes of a location request.
 */
public interface LocationListener {

    void onLocationChanged(Location location);
}
