/* Stand-in for the Facebook SDK's LoginResult (not served in this shape). */
package unnamed;

import com.facebook.AccessToken;

import java.util.Set;

/**
 * a = the new token, b = the granted permissions.
 */
public final class ja {

    public final AccessToken a;
    public final Set<String> b;

    public ja(AccessToken token, Set<String> granted) {
        this.a = token;
        this.b = granted;
    }
}
