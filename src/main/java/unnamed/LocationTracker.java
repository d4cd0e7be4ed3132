/*
 * Listener that requests high-accuracy fused location updates through a given Google API client
 * and passes each fix to an optional LocationUpdateListener. startLocationUpdates and
 * stopLocationUpdates do nothing unless the client is connected. requested records that a request
 * was made and is not cleared by stopping.
 */
package unnamed;

import android.app.Activity;
import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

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
        // The request is built once and reused for every start.
        if (locationRequest == null) {
            locationRequest = LocationRequest.create();
            // priority, then update interval and fastest interval of 5 s
            LocationRequest.checkPriority();
            locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY;
            LocationRequest.checkInterval();
            locationRequest.interval = 5000L;
            // On a new request this stores interval/6, 833 ms for 5000 ms, which the lines below
            // overwrite.
            if (!locationRequest.explicitFastestInterval) {
                locationRequest.fastestInterval = (long) (locationRequest.interval / 6.0);
            }
            LocationRequest.checkInterval();
            locationRequest.explicitFastestInterval = true;
            locationRequest.fastestInterval = 5000L;
        }
        return locationRequest;
    }

    public void startLocationUpdates() {
        if (client != null && client.isConnected()) {
            // This instance is passed as the listener, so removeLocationUpdates must get the same
            // instance to stop these updates.
            LocationServices.FusedLocationApi.requestLocationUpdates(client, getLocationRequest(), this);
            requested = true;
        }
    }

    public void stopLocationUpdates() {
        // Skips removal when there is no client or it is not connected.
        if (client != null && client.isConnected())
            LocationServices.FusedLocationApi.removeLocationUpdates(client, this);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Fixes that arrive before listener is set are dropped.
        if (listener != null) listener.onLocationUpdate(location);
    }
}
