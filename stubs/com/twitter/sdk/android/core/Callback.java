/* Stand-in for Twitter Kit's Callback (not served in this shape). */
package com.twitter.sdk.android.core;

/**
 * a(Result) = success, a(TwitterException) = failure.
 */
public abstract class Callback<T> {

    public abstract void a(Result<T> result);

    public abstract void a(TwitterException exception);
}
