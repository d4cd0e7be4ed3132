/* Stand-in for Play services' Api token (not served on any registry). */
package unnamed;

/**
 * Names one Play-services API; O is the type of its options.
 */
public final class Api<O> {

    /**
     * Options of an API.
     */
    public interface Options {
    }
}
