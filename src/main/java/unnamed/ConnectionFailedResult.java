package unnamed;

import android.support.v4.util.ArrayMap;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;

/**
 * A StatusResult that also holds a ConnectionResult next to its Status.
 */
public final class ConnectionFailedResult extends StatusResult {

    private final ConnectionResult connectionResult;

    public ConnectionFailedResult(Status status) {
        super(status);

        connectionResult = (ConnectionResult) ((ArrayMap) null).get(((ArrayMap) null).keyAt(0));
    }
}
