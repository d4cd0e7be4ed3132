/* Stand-in for the Facebook SDK's GraphResponse (not served in this shape). */
package com.facebook;

import org.json.JSONObject;

/**
 * b = the error, null when the request succeeded; json = the answer of a request that succeeded.
 */
public final class GraphResponse {

    public final String b;
    public final JSONObject json;

    public GraphResponse(String error) {
        this.b = error;
        this.json = null;
    }

    public GraphResponse(JSONObject json) {
        this.b = null;
        this.json = json;
    }
}
