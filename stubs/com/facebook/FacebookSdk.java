/* Stand-in for the Facebook SDK's start-up (FacebookSdk.sdkInitialize; not served in this shape). */
package com.facebook;

import android.content.Context;

/**
 * sdkInitialize does nothing here.
 */
public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
    }
}
