package unnamed;

import android.app.Activity;
import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

/**
 * Receives location updates itself and relays them to listener.
 */
public final class LocationTracker implements LocationListener {
    private Activity activity;
    private LocationRequest locationRequest;
    public LocationUpdateListener listener;
    public boolean requested;
    public final GoogleApiClient client;

    public LocationTracker(Activity activity, GoogleApiClient client) {
        this.activity = activity;
        this.client = client;
    }

    public LocationRequest getLocationRequest() {
        // Built once. Later calls return the same request object.
        if (locationRequest == null) {
            locationRequest = LocationRequest.a();
            // priority, then update interval and fastest interval of 5 s
            LocationRequest.c();
            locationRequest.b = 100;
            LocationRequest.b();
            locationRequest.c = 5000L;
            if (!locationRequest.e) {
                locationRequest.d = (long) (locationRequest.c / 6.0);
            }
            LocationRequest.b();
            locationRequest.e = true;
            locationRequest.d = 5000L;
        }
        return locationRequest;
    }

    public void startLocationUpdates() {
        if (client != null && client.isConnected()) {
            LocationServices.b.a(client, getLocationRequest(), this);
            requested = true;
        }
    }

    public void stopLocationUpdates() {
        // Skips removal when there is no client or it is not connected.
        if (client != null && client.isConnected())
            LocationServices.b.a(client, this);
    }

    @Override
    public void a(Location location) {
        if (listener != null) listener.onLocationUpdate(location);
    }
}
