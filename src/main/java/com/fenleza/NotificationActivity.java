/*
 * Shows the notifications screen and clears the new-notification flag when created, so opening the
 * screen counts as seeing them. The up arrow just finishes, returning to whichever activity lies
 * beneath.
 */
package com.fenleza;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.fenleza.base.BaseActivity;

import unnamed.AccountUtils;

public class NotificationActivity extends BaseActivity {
    private View rootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        rootLayout = findViewById(R.id.root_layout);
        assert rootLayout != null;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Cleared on every creation, including recreation after rotation, before the user has read
        // anything.
        AccountUtils.setNewNotification(this, false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getAnalytics().sendEvent("onCreate", "Notification activity is in onCreate function");
    }


    @Override
    public final View getRootView() {
        return rootLayout;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Closes this screen instead of navigating to a declared parent, so the back stack
                // decides where the user lands.
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
}
