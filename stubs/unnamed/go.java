/* Stand-in for the Facebook SDK's GraphResponse (not served in this shape). */
package unnamed;

import org.json.JSONObject;

/**
 * b = the error, null when the request succeeded; json = the answer of a request that succeeded.
 */
public final class go {

    public final String b;
    public final JSONObject json;

    public go(String error) {
        this.b = error;
        this.json = null;
    }

    public go(JSONObject json) {
        this.b = null;
        this.json = json;
    }
}
