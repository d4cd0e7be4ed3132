/* Stand-in for Twitter Kit's TwitterAuthClient (not served in this shape). The authorize screen is whoever drives it (a test, the start example): it answers the request with a result code, and a RESULT_OK answer hands back the session given in nextSession. */
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

import io.fabric.sdk.android.Fabric;

/**
 * Starts the authorize screen and hands its answer to the callback.
 */
public class TwitterAuthClient {

    public static final int REQUEST_CODE = 140;

    /** The session the next successful authorize hands back; used once. */
    public static TwitterSession nextSession;

    public final Context context;
    private Callback<TwitterSession> pending;

    public TwitterAuthClient() {
        this.context = Fabric.context;
    }

    /** Checks that the kit was started. */
    public static void checkStarted() {
        if (Fabric.context == null) {
            throw new IllegalStateException("Twitter Kit is not started.");
        }
    }

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        pending = callback;
        activity.startActivityForResult(new Intent("com.twitter.sdk.android.AUTHORIZE"), REQUEST_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || pending == null) {
            return;
        }
        Callback<TwitterSession> callback = pending;
        TwitterSession session = nextSession;
        pending = null;
        nextSession = null;
        if (resultCode == Activity.RESULT_OK && session != null) {
            Twitter.getSessionManager().setActiveSession(session);
            callback.success(new Result<TwitterSession>(session));
        } else {
            callback.failure(new TwitterException("Authorize failed."));
        }
    }
}
