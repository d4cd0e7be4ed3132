/* Replacement of a Google Analytics internal type (not served on any registry), written from the analytics files that use it. */
package unnamed;

/**
 * Name and version of the app being tracked.
 */
public interface AppInfo {

    String getAppName();

    String getAppVersion();
}
