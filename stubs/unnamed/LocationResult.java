/* Stand-in for Play services' Result interface (not served on any registry), under the name StatusResult uses. */
package unnamed;

import com.google.android.gms.common.api.Status;

/**
 * Result of a Play-services call.
 */
public interface LocationResult {

    Status getStatus();
}
