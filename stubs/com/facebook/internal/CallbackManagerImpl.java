/* Stand-in for the Facebook SDK's CallbackManagerImpl (not served in this shape). */
package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands activity results to the callback registered for their request code (field a).
 */
public final class CallbackManagerImpl implements CallbackManager {

    public final Map<Integer, Callback> a = new HashMap<Integer, Callback>();

    @Override
    public boolean a(int requestCode, int resultCode, Intent data) {
        Callback callback = a.get(requestCode);
        return callback != null && callback.a(resultCode, data);
    }

    /** Takes the result of one request code. */
    public interface Callback {
        boolean a(int resultCode, Intent data);
    }

    /** The SDK's request codes: a() = the code. */
    public enum b {
        Login;

        public int a() {
            return 0xface + ordinal();
        }
    }
}
