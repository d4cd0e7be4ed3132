/* Stand-in for Twitter Kit's ShareEmailActivity (not served in this shape). It shares the email whoever drives it gives in nextEmail, for the active session only, and finishes. */
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterSession;

/**
 * Asks the user to share the email address of a Twitter session.
 */
public class ShareEmailActivity extends Activity {

    /** The email the user agrees to share next; null declines. Used once. */
    public static String nextEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResultReceiver receiver = getIntent().getParcelableExtra("result_receiver");
        TwitterSession session = Twitter.getSessionManager().getActiveSession();
        String email = nextEmail;
        nextEmail = null;
        Bundle answer = new Bundle();
        if (email != null && session != null && session.id == getIntent().getLongExtra("session_id", -1)) {
            answer.putString("email", email);
            receiver.send(RESULT_OK, answer);
        } else {
            answer.putString("error", "The user did not share the email address.");
            receiver.send(RESULT_CANCELED, answer);
        }
        finish();
    }
}
