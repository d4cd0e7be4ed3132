/* Stand-in for the Facebook SDK's start-up (FacebookSdk.sdkInitialize; not served in this shape). */
package unnamed;

import android.content.Context;

/**
 * a(Context) = sdkInitialize.
 */
public final class gj {

    private gj() {
    }

    public static void a(Context context) {
    }
}
