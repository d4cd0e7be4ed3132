/* Stand-in for the Facebook SDK's GraphResponse (not served in this shape). */
package com.facebook;

import org.json.JSONObject;

/**
 * getError() = the error, null when the request succeeded (the SDK's FacebookRequestError is given
 * here by its message); getJSONObject() = the answer of a request that succeeded.
 */
public final class GraphResponse {

    private final String error;
    private final JSONObject jsonObject;

    public GraphResponse(String error) {
        this.error = error;
        this.jsonObject = null;
    }

    public GraphResponse(JSONObject jsonObject) {
        this.error = null;
        this.jsonObject = jsonObject;
    }

    public String getError() {
        return error;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }
}
