/* Stand-in for the Facebook SDK's app events (AppEventsLogger.activateApp; not served in this shape). No events are sent. */
package unnamed;

import android.content.Context;

/**
 * a(Context) = activateApp.
 */
public final class he {

    private he() {
    }

    public static void a(Context context) {
    }
}
