/*
 * LocationResult that carries a Status; its package-visible map of connection results is set to
 * null by the only constructor.
 */
package unnamed;

import android.support.v4.util.ArrayMap;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;

public class StatusResult implements LocationResult {

    private final Status status;
    final ArrayMap<ApiKey<?>, ConnectionResult> connectionResults;

    public StatusResult(Status status) {
        this.status = status;
        this.connectionResults = null;
    }

    @Override
    public final Status getStatus() {
        return status;
    }
}
