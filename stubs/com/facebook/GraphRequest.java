/* Stand-in for the Facebook SDK's GraphRequest and the Graph API (not served in this shape): the me-request answers with the profile whoever drives the sign-in supplies; posts live in memory, where whoever drives it adds comments and likes. */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * newMeRequest answers through executeAsync; newPostRequest and newGetRequest run with
 * executeAndWait.
 */
public final class GraphRequest {

    /** The signed-in user's profile as the Graph API gives it; null makes the request fail. */
    public static JSONObject me;

    /**
     * The Graph API's posts by id: {"message", "comments": {"data": [{"from": {"name", "picture"},
     * "message", "created_time" (ms)}]}, "likes": {"data": [{"name"}]}}.
     */
    public static final Map<String, JSONObject> posts = new ConcurrentHashMap<String, JSONObject>();

    private Bundle parameters;
    private final AccessToken token;
    private final GraphJSONObjectCallback callback;
    private String path;
    private JSONObject post;

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    /** Posts graphObject (its "message") to graphPath, e.g. "me/feed"; needs publish_actions. */
    public static GraphRequest newPostRequest(AccessToken token, String graphPath, JSONObject graphObject) {
        GraphRequest request = new GraphRequest(token, null);
        request.path = graphPath;
        request.post = graphObject;
        return request;
    }

    /** Reads the object at graphPath, e.g. a post id. */
    public static GraphRequest newGetRequest(AccessToken token, String graphPath) {
        GraphRequest request = new GraphRequest(token, null);
        request.path = graphPath;
        return request;
    }

    /** Runs a post or get request on the calling thread. */
    public GraphResponse executeAndWait() {
        try {
            // Only a null token is refused here; the Graph API also rejects an expired or invalid
            // token.
            if (token == null) {
                return new GraphResponse("No access token.");
            }
            if (post == null) {
                JSONObject found = posts.get(path);
                return found == null ? new GraphResponse("Unknown object " + path) : new GraphResponse(new JSONObject(found.toString()));
            }
            if (!token.getPermissions().contains("publish_actions")) {
                return new GraphResponse("Permission publish_actions is missing.");
            }
            // Ids are the user id, an underscore and a running count, not ids the Graph API
            // assigns.
            String id = token.getUserId() + "_" + (posts.size() + 1);
            posts.put(id, new JSONObject().put("message", post.optString("message"))
                    .put("comments", new JSONObject().put("data", new JSONArray()))
                    .put("likes", new JSONObject().put("data", new JSONArray())));
            return new GraphResponse(new JSONObject().put("id", id));
        } catch (JSONException e) {
            return new GraphResponse(e.toString());
        }
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback);
    }

    /**
     * Kept but never read, so requested fields don't narrow the me answer, unlike the Graph API,
     * which returns only the fields asked for.
     */
    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /** Answers on the main thread, as the SDK does. */
    public void executeAsync() {
        final JSONObject answer = token != null ? me : null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(answer, new GraphResponse(answer == null ? "The me-request got no answer." : null));
            }
        });
    }

    /** Receives the answer of a me-request. */
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
