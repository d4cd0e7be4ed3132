/* Stand-in for the Facebook SDK's GraphRequest (not served in this shape): the me-request answers with the profile whoever drives the sign-in supplies. */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import unnamed.go;

/**
 * a(token, callback) = newMeRequest, d = parameters, b() = executeAsync, c = GraphJSONObjectCallback.
 */
public final class GraphRequest {

    /** The signed-in user's profile as the Graph API gives it; null makes the request fail. */
    public static JSONObject me;

    public Bundle d;
    private final AccessToken token;
    private final c callback;

    private GraphRequest(AccessToken token, c callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest a(AccessToken token, c callback) {
        return new GraphRequest(token, callback);
    }

    /** Answers on the main thread, as the SDK does. */
    public void b() {
        final JSONObject answer = token != null ? me : null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.a(answer, new go(answer == null ? "The me-request got no answer." : null));
            }
        });
    }

    /** Receives the answer of a me-request. */
    public interface c {
        void a(JSONObject object, go response);
    }
}
