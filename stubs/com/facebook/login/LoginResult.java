/* Stand-in for the Facebook SDK's LoginResult (not served in this shape). */
package com.facebook.login;

import com.facebook.AccessToken;

import java.util.Set;

/**
 * a = the new token, b = the granted permissions.
 */
public final class LoginResult {

    public final AccessToken a;
    public final Set<String> b;

    public LoginResult(AccessToken token, Set<String> granted) {
        this.a = token;
        this.b = granted;
    }
}
