/* Stand-in for the Facebook SDK's AccessToken (the real SDK has these names only in obfuscated form and is not served in this shape). */
package com.facebook;

import java.util.Set;

/**
 * A Facebook access token: b = granted permissions, d = token, h = user id.
 */
public final class AccessToken {

    private static AccessToken current;

    public final Set<String> b;
    public final String d;
    public final String h;

    public AccessToken(String token, String userId, Set<String> permissions) {
        this.d = token;
        this.h = userId;
        this.b = permissions;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }
}
