/* Stand-in for Google Play services' Result interface (not served on any registry). */
package unnamed;

/**
 * The outcome of a Play-services call.
 */
public interface ApiResult {
}
