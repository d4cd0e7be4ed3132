/* Stand-in for Google's InstanceID push-token provider (not served on any registry). The token is made on the device, with no network: the app's package, the sender and a per-install id. */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

/**
 * getToken(sender, scope) = the push registration token of this install.
 */
public final class InstanceIdProvider {

    private final Context context;

    private InstanceIdProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    public static InstanceIdProvider getInstance(Context context) {
        return new InstanceIdProvider(context);
    }

    /**
     * Ignores scope and never contacts a server, unlike InstanceID, which fetches the token and
     * can throw IOException.
     */
    public String getToken(String senderId, String scope) throws IOException {
        SharedPreferences prefs = context.getSharedPreferences("instance_id", Context.MODE_PRIVATE);
        String id = prefs.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("id", id).commit();
        }
        return context.getPackageName() + ":" + senderId + ":" + id;
    }
}
