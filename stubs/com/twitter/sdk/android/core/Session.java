/* Stand-in for Twitter Kit's Session (not served in this shape). */
package com.twitter.sdk.android.core;

/**
 * The auth token and user id of a session.
 */
public class Session {

    public final TwitterAuthToken authToken;
    public final long id;

    public Session(TwitterAuthToken authToken, long id) {
        this.authToken = authToken;
        this.id = id;
    }
}
