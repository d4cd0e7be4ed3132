/* Stand-in for Twitter Kit's TwitterAuthToken (not served in this shape). */
package com.twitter.sdk.android.core;

/**
 * OAuth token: b = token, c = secret.
 */
public class TwitterAuthToken {

    public final String b;
    public final String c;

    public TwitterAuthToken(String token, String secret) {
        this.b = token;
        this.c = secret;
    }
}
