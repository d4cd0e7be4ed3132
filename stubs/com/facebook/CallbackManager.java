/* Stand-in for the Facebook SDK's CallbackManager (not served in this shape). */
package com.facebook;

import android.content.Intent;

/**
 * onActivityResult is true when a callback took the result.
 */
public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
