/* Stand-in for the Facebook SDK's login callback registered with the CallbackManager (LoginManager$1; not served in this shape). */
package unnamed;

import android.content.Intent;

/**
 * Hands the login request's result to the login manager.
 */
public final class iz$1 implements hr.Callback {

    private final FacebookLoginManager manager;
    private final ge<ja> callback;

    public iz$1(FacebookLoginManager manager, ge<ja> callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public boolean a(int resultCode, Intent data) {
        return manager.onActivityResult(resultCode, data, callback);
    }
}
