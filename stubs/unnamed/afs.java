/* Stand-in for the GCM client's start-up call (GoogleCloudMessaging.getInstance; not served on any registry). There is no push service here. */
package unnamed;

import android.content.Context;

/**
 * a(Context) gets the push client ready.
 */
public final class afs {

    private afs() {
    }

    public static void a(Context context) {
    }
}
