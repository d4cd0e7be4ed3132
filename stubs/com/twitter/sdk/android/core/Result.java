/* Stand-in for Twitter Kit's Result (not served in this shape). */
package com.twitter.sdk.android.core;

/**
 * a = the data.
 */
public class Result<T> {

    public final T a;

    public Result(T data) {
        this.a = data;
    }
}
