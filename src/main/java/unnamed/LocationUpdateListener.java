/*
 * Callback interface with a single method that receives each new Location.
 */
package unnamed;

import android.location.Location;

/**
 * Told of each location fix that LocationTracker receives.
 */
public interface LocationUpdateListener {
    void onLocationUpdate(Location location);
}
