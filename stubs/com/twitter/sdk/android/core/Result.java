/* Stand-in for Twitter Kit's Result (not served in this shape). */
package com.twitter.sdk.android.core;

/**
 * The data a request hands back.
 */
public class Result<T> {

    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
