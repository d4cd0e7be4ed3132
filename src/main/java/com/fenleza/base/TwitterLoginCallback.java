package com.fenleza.base;

import android.support.design.widget.Snackbar;

import com.bugsense.trace.BugSenseHandler;
import com.fenleza.R;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

/**
 * Passes Twitter sign-in results to the activity. Success hands result.data.id to loginWithTwitter
 * as userId. Failure shows a message, logs an event and reports the exception.
 */
final class TwitterLoginCallback extends Callback<TwitterSession> {
    final BaseActivity activity;

    TwitterLoginCallback(BaseActivity activity) {
        this.activity = activity;
    }

    public final void success(Result<TwitterSession> result) {
        System.out.println("result.data.getUserName() -- " + result.data.userName);
        activity.loginWithTwitter(result.data.id);
    }

    public final void failure(TwitterException exception) {
        Snackbar.make(activity.getRootView(), R.string.social_media_login_problem, Snackbar.LENGTH_LONG).show();
        activity.getAnalytics().sendEvent("failure", "Twitter login failure");
        BugSenseHandler.sendException(exception);
    }
}
