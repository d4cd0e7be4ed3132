/* Stand-in for the ads SDK's size value (not served on any registry), under the obfuscated name ka calls. */
package unnamed;

/**
 * A width and height; equal when both are equal.
 */
public final class qr {

    private final int width;
    private final int height;

    public qr(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof qr && ((qr) other).width == width && ((qr) other).height == height;
    }

    @Override
    public int hashCode() {
        return 31 * width + height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
