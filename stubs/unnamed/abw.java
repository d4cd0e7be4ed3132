/* Stand-in for Google Play services' Api token (not served on any registry). */
package unnamed;

/**
 * Names one API a client is built with (sign-in, Plus, location).
 */
public final class abw {

    public final String name;

    public abw(String name) {
        this.name = name;
    }
}
