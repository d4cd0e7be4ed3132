/*
 * Works on the BaseActivity's own fields at click time: logs the click, starts sign-in with its
 * googleApiClient, then closes its signInDialog.
 */
package com.fenleza.base;

import android.view.View;

import unnamed.GoogleAuthApis;

/**
 * The login dialog's Google button: starts Google sign-in, whose result comes back to
 * onActivityResult under request code 0, and closes the dialog.
 */
final class GooglePlusLoginListener implements View.OnClickListener {
    final BaseActivity activity;

    GooglePlusLoginListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.getAnalytics().sendEvent("onClick", "google login clicked");
        activity.startActivityForResult(GoogleAuthApis.signInApi.getSignInIntent(activity.googleApiClient), 0);
        // The dialog may be null or already gone, so it is cancelled only when it exists and is
        // showing.
        if (activity.signInDialog != null) {
            if (activity.signInDialog.isShowing()) {
                activity.signInDialog.cancel();
            }
        }
    }
}
