/* Stand-in for Twitter Kit's StatusesService (not served in this shape); nothing calls into it. */
package com.twitter.sdk.android.core.services;

/**
 * The statuses API of a session.
 */
public interface StatusesService {
}
