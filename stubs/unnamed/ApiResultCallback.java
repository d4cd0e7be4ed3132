/* Stand-in for Google Play services' ResultCallback (not served on any registry). */
package unnamed;

/**
 * Receives the outcome of a Play-services call.
 */
public interface ApiResultCallback {

    void onResult(ApiResult result);
}
