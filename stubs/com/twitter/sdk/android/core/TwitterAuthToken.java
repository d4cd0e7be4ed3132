/* Stand-in for Twitter Kit's TwitterAuthToken (not served in this shape). */
package com.twitter.sdk.android.core;

/**
 * OAuth token and secret.
 */
public class TwitterAuthToken {

    public final String token;
    public final String secret;

    public TwitterAuthToken(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }
}
