/* Stand-in for Twitter Kit's ShareEmailResultReceiver (not served in this shape). */
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;

/**
 * Hands the share-email answer to the callback.
 */
public class ShareEmailResultReceiver extends ResultReceiver {

    private final Callback<String> callback;

    public ShareEmailResultReceiver(Callback<String> callback) {
        super(null);
        this.callback = callback;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (resultCode == Activity.RESULT_OK) {
            callback.success(new Result<String>(resultData.getString("email")));
        } else {
            callback.failure(new TwitterException(resultData.getString("error")));
        }
    }
}
