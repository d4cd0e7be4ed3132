/* Replacement of a Google Analytics internal type (not served on any registry), written from the analytics files that use it. */
package unnamed;

/**
 * Tag of the tracked app in stored log samples.
 */
public final class AppInfo2 {

    public static String tag = "Analytics";

    private AppInfo2() {
    }
}
