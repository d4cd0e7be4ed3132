/* Stand-in for the Facebook SDK's LoginResult (not served in this shape). */
package com.facebook.login;

import com.facebook.AccessToken;

import java.util.Set;

/**
 * getAccessToken() = the new token, getRecentlyGrantedPermissions() = the granted permissions.
 */
public final class LoginResult {

    private final AccessToken accessToken;
    private final Set<String> recentlyGrantedPermissions;

    public LoginResult(AccessToken accessToken, Set<String> recentlyGrantedPermissions) {
        this.accessToken = accessToken;
        this.recentlyGrantedPermissions = recentlyGrantedPermissions;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public Set<String> getRecentlyGrantedPermissions() {
        return recentlyGrantedPermissions;
    }
}
