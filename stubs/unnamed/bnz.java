/* Stand-in for Fabric's start-up (Fabric.with; not served in this shape). It keeps the app context the Twitter stand-ins start screens from. */
package unnamed;

import android.content.Context;

import com.twitter.sdk.android.Twitter;

/**
 * a(context, kit) = Fabric.with.
 */
public final class bnz {

    public static Context context;

    private bnz() {
    }

    public static void a(Context context, Twitter kit) {
        bnz.context = context.getApplicationContext();
    }
}
