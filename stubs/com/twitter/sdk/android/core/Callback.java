/* Stand-in for Twitter Kit's Callback (not served in this shape). */
package com.twitter.sdk.android.core;

/**
 * Receives the result of a Twitter Kit request.
 */
public abstract class Callback<T> {

    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
