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

        // The first connection result StatusResult holds; it holds none, so this stays null.
        connectionResult = connectionResults == null || connectionResults.isEmpty()
                ? null : connectionResults.get(connectionResults.keyAt(0));
    }
}
