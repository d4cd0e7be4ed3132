/* Stand-in for Twitter Kit's Session (not served in this shape). */
package com.twitter.sdk.android.core;

/**
 * c = auth token, d = user id.
 */
public class Session {

    public final TwitterAuthToken c;
    public final long d;

    public Session(TwitterAuthToken authToken, long id) {
        this.c = authToken;
        this.d = id;
    }
}
