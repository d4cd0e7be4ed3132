/* Stand-in for Google Play services' location LocationListener (not served on any registry). */
package unnamed;

import android.location.Location;

/**
 * a = onLocationChanged.
 */
public interface awj {

    void a(Location location);
}
