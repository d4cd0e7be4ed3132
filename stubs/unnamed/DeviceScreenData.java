/* Replacement of a Google Analytics internal type (not served on any registry), written from the analytics files that use it. */
package unnamed;

/**
 * Screen part of a hit.
 */
public final class DeviceScreenData {
    public String language;
    public int screenWidth;
    public int screenHeight;
}
