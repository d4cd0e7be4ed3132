/* Stand-in for the Facebook SDK's FacebookCallback (not served in this shape). */
package com.facebook;

/**
 * a(result) = onSuccess, f() = onCancel, a(gg) = onError.
 */
public interface FacebookCallback<T> {

    void a(T result);

    void f();

    void a(FacebookException error);
}
