/*
 * Builds the page address from AbstractAsyncTask.SERVER_ADDRESS on each click, so it follows any
 * later setServerAddress call.
 */
package com.fenleza.base;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.fenleza.tasks.AbstractAsyncTask;

/**
 * The login dialog's privacy line: opens the privacy policy and terms page of the app's server.
 */
final class PrivacyClickListener implements View.OnClickListener {
    final BaseActivity activity;

    PrivacyClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://" + AbstractAsyncTask.SERVER_ADDRESS + "/privacy")));
    }
}
