/* Stand-in for the Facebook SDK's start-up (FacebookSdk.sdkInitialize; not served in this shape). */
package com.facebook;

import android.content.Context;

/**
 * a(Context) = sdkInitialize.
 */
public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static void a(Context context) {
    }
}
