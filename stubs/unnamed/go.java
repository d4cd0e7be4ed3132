/* Stand-in for the Facebook SDK's GraphResponse (not served in this shape). */
package unnamed;

/**
 * b = the error, null when the request succeeded.
 */
public final class go {

    public final String b;

    public go(String error) {
        this.b = error;
    }
}
