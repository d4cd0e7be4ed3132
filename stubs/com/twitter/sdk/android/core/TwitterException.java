/* Stand-in for Twitter Kit's TwitterException (not served in this shape). */
package com.twitter.sdk.android.core;

/**
 * A Twitter Kit failure.
 */
public class TwitterException extends RuntimeException {

    public TwitterException(String message) {
        super(message);
    }
}
