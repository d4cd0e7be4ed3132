/* Stand-in for Twitter Kit's TwitterSession (not served in this shape). */
package com.twitter.sdk.android.core;

/**
 * A signed-in Twitter user: a = user name.
 */
public class TwitterSession extends Session {

    public final String a;

    public TwitterSession(TwitterAuthToken authToken, long userId, String userName) {
        super(authToken, userId);
        this.a = userName;
    }
}
