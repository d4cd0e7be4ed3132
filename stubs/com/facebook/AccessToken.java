/* Stand-in for the Facebook SDK's AccessToken (not served in this shape). */
package com.facebook;

import java.util.Set;

/**
 * A Facebook access token with its granted permissions and user id.
 */
public final class AccessToken {

    private static AccessToken current;

    private final Set<String> permissions;
    private final String token;
    private final String userId;

    public AccessToken(String token, String userId, Set<String> permissions) {
        this.token = token;
        this.userId = userId;
        this.permissions = permissions;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /**
     * Keeps the token in memory only; the Facebook SDK also caches it and broadcasts the change.
     */
    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public Set<String> getPermissions() {
        return permissions;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
