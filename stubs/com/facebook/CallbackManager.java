/* Stand-in for the Facebook SDK's CallbackManager (not served in this shape). */
package com.facebook;

import android.content.Intent;

/**
 * a(requestCode, resultCode, data) = onActivityResult; true when a callback took the result.
 */
public interface CallbackManager {

    boolean a(int requestCode, int resultCode, Intent data);
}
