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
 * a(activity, callback) = authorize, a(requestCode, resultCode, data) = onActivityResult,
 * c = the app context.
 */
public class TwitterAuthClient {

    public static final int REQUEST_CODE = 140;

    /** The session the next successful authorize hands back; used once. */
    public static TwitterSession nextSession;

    public final Context c;
    private Callback<TwitterSession> pending;

    public TwitterAuthClient() {
        this.c = Fabric.context;
    }

    /** Checks that the kit was started. */
    public static void a() {
        if (Fabric.context == null) {
            throw new IllegalStateException("Twitter Kit is not started.");
        }
    }

    public void a(Activity activity, Callback<TwitterSession> callback) {
        pending = callback;
        activity.startActivityForResult(new Intent("com.twitter.sdk.android.AUTHORIZE"), REQUEST_CODE);
    }

    public void a(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || pending == null) {
            return;
        }
        Callback<TwitterSession> callback = pending;
        TwitterSession session = nextSession;
        pending = null;
        nextSession = null;
        if (resultCode == Activity.RESULT_OK && session != null) {
            Twitter.e().a(session);
            callback.a(new Result<TwitterSession>(session));
        } else {
            callback.a(new TwitterException("Authorize failed."));
        }
    }
}
