/*
 * Screen that shows partner requests in a list fragment under a toolbar with an up button.
 * onCreate inflates the layout, sets the fragment up with the partner-requests key and an
 * empty-list message, and places it in its container before logging an analytics event.
 * getRootView returns the root layout found during onCreate.
 */
package com.fenleza.privateActivities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.fenleza.R;
import com.fenleza.base.BaseActivity;

import unnamed.UserListFragment;

public class PartnerRequestsActivity extends BaseActivity {
    private View rootLayout;
    private UserListFragment requestsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner_requests);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        rootLayout = findViewById(R.id.root_layout);
        assert rootLayout != null;

        requestsFragment = new UserListFragment();
        requestsFragment.setup(UserListFragment.PARTNER_REQUESTS_KEY, null, 0,
                getString(R.string.no_partner_request), null, false);

        // replace removes any fragment already in the container, such as one restored after
        // recreation, so only the freshly set-up fragment remains under the partner_requests tag.
        getSupportFragmentManager().beginTransaction().replace(R.id.partner_requests_fragment,
                requestsFragment, "partner_requests").commit();
        getAnalytics().sendEvent("onCreate",
                "PartnerRequestsActivity is in onCreate function");
    }

    @Override
    public final View getRootView() {
        return rootLayout;
    }
}
