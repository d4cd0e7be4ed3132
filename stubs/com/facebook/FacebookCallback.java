/* Stand-in for the Facebook SDK's FacebookCallback (not served in this shape). */
package com.facebook;

/**
 * Receives the outcome of a Facebook SDK operation such as a login.
 */
public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
