/* Stand-in for the Facebook SDK's CallbackManagerImpl (not served in this shape). */
package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands activity results to the callback registered for their request code (field callbacks).
 */
public final class CallbackManagerImpl implements CallbackManager {

    public final Map<Integer, Callback> callbacks = new HashMap<Integer, Callback>();

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this instance's map is consulted, and an unregistered code gives false. The SDK's
        // manager instead falls back to callbacks registered statically for the request code,
        // which this stub does not have.
        Callback callback = callbacks.get(requestCode);
        return callback != null && callback.onActivityResult(resultCode, data);
    }

    /** Takes the result of one request code. */
    public interface Callback {
        boolean onActivityResult(int resultCode, Intent data);
    }

    /** The SDK's request codes: toRequestCode() = the code. */
    public enum RequestCodeOffset {
        Login;

        public int toRequestCode() {
            return 0xface + ordinal();
        }
    }
}
