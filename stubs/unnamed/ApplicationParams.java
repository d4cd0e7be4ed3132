/* Replacement of a Google Analytics internal type (not served on any registry), written from the analytics files that use it. */
package unnamed;

/**
 * App part of a hit.
 */
public final class ApplicationParams {
    public String clientId;
    public String appName;
    public String appVersion;
}
