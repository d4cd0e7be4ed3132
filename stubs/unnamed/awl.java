/* Stand-in for Google Play services' LocationServices and FusedLocationApi (not served on any registry), on the platform's LocationManager (GPS and network). */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.location.LocationRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * a = LocationServices.API, b = FusedLocationApi.
 */
public final class awl {

    public static final abw a = new abw("LocationServices.API");
    public static final Fused b = new Fused();

    private awl() {
    }

    /**
     * a(client) = getLastLocation, a(client, request, listener) = requestLocationUpdates,
     * a(client, listener) = removeLocationUpdates.
     */
    public static final class Fused {

        private final Map<awj, LocationListener> listeners = new HashMap<awj, LocationListener>();

        private static LocationManager manager(aby client) {
            return (LocationManager) client.context.getSystemService(Context.LOCATION_SERVICE);
        }

        /** The newest fix either provider knows, or null. */
        public Location a(aby client) {
            Location best = null;
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location last = manager(client).getLastKnownLocation(provider);
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
            }
            return best;
        }

        public void a(aby client, LocationRequest request, final awj listener) {
            LocationListener relay = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    listener.a(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            a(client, listener);
            listeners.put(listener, relay);
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                manager(client).requestLocationUpdates(provider, request.c, 0, relay, Looper.getMainLooper());
            }
        }

        public void a(aby client, awj listener) {
            LocationListener relay = listeners.remove(listener);
            if (relay != null) {
                manager(client).removeUpdates(relay);
            }
        }
    }
}
