/*
 * Builds the main feed screen: a toolbar, a navigation drawer whose items and header follow the
 * sign-in state, a three-page tabbed pager of stream lists, a search action, and a record button
 * that hides while the comment bottom sheet is expanded. Sign-in state from AccountUtils drives
 * updateDrawerState, the options menu and the source of the my-feed fragment. Sign-out ends the
 * Facebook, Google and Twitter sessions and resets that feed. wasSignedIn is saved in onPause and
 * compared in onRestart, so the drawer and feed refresh only after a sign-in that happened in
 * another screen. A stream removed elsewhere is dropped from every page, and a pending count lets
 * pages the pager creates later drop it too.
 */
package com.fenleza;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bugsense.trace.BugSenseHandler;
import com.fenleza.base.BottomCommentSheetBaseActivity;
import com.fenleza.listeners.IAsyncTaskListener;
import com.fenleza.privateActivities.PartnerRequestsActivity;
import com.fenleza.tasks.AbstractAsyncTask;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.common.api.Status;
import com.twitter.sdk.android.Twitter;

import org.json.JSONObject;

import unnamed.AccountUtils;
import unnamed.ApiResult;
import unnamed.ApiResultCallback;
import unnamed.CircleTransformation;
import unnamed.GoogleAuthApis;
import unnamed.ImageLoadCallback;
import unnamed.ImageLoader;
import unnamed.ShareIntentBuilder;
import unnamed.StreamListFragment;

/**
 * Base activity class for common implementations.
 */
public class BaseMainActivity extends BottomCommentSheetBaseActivity implements
        DrawerLayout.DrawerListener  {
    /**
     * Menu item and view responsible
     * for showing search options
     * on toolbar
     */
    private MenuItem searchMenuItem;
    /**
     * Assigned only in onCreateOptionsMenu, so it stays null until the menu is built; onPause
     * checks for that before touching it.
     */
    private SearchView searchView;
    /**
     * Toolbar instance
     * of this activity
     */
    private Toolbar toolbar;

    /**
     * Returns null until onCreate has found rootLayout, so callers must not use it before the
     * activity is created.
     */
    @Override
    public final View getRootView() {
        return rootLayout;
    }

    /**
     * Hidden while the bottom sheet is expanded and shown in every other sheet state; sign-out
     * snackbars are anchored to it.
     */
    FloatingActionButton recordStartButton;

    /**
     * Pager adapter holding
     * the feed related tabs
     */
    FeedPagerAdapter pagerAdapter;

    /**
     * The root layout of the activity,
     * also used as anchor for snackbars.
     */
    View rootLayout;

    /**
     * Layout responsible for showing drawer items
     * on the populated view.
     */
    DrawerLayout drawerLayout;
    private NavigationView navigationView;
    /**
     * Links the drawer to the toolbar's home icon; onPostCreate and onConfigurationChanged forward
     * to it only when it is non-null.
     */
    private ActionBarDrawerToggle drawerToggle;

    private TextView badgeText;

    /**
     * The order matters: the content view is set before any findViewById, navigationView exists
     * before updateDrawerState reads its menu, the adapter is attached before the tabs are set up
     * from it, and the bottom sheet callback is registered only after initViews() has run.
     */
    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);

        // Start the crash reporting session
        BugSenseHandler.initAndStartSession(this, "YOUR_BUGSENSE_API_KEY");
        this.setContentView(R.layout.activity_main);

        toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        // getSupportActionBar() is non-null here because setSupportActionBar was called on the
        // line above.
        this.getSupportActionBar().setDisplayShowTitleEnabled(true);
        this.getSupportActionBar().setDisplayUseLogoEnabled(false);
        this.getSupportActionBar().setHomeButtonEnabled(true);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        navigationView = (NavigationView) findViewById(R.id.navigation_view);
        // The drawer closes before any action runs, so a screen that is started does not open
        // behind an open drawer. Returning true marks the tapped item as selected; my_profile
        // passes on myProfileOption's result, so a signed-out tap returns false and the item is
        // not selected.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            // This method will trigger on item Click of navigation menu
            @Override
            public final boolean onNavigationItemSelected(MenuItem menuItem) {
                drawerLayout.closeDrawers();
                switch(menuItem.getItemId()) {
                    case R.id.sign_in:
                        handleSignInOption();
                        return true;
                    case R.id.intive_friends_to_follow_you:
                        inviteFriendsOption();
                        return true;
                    case R.id.action_sign_out:
                        signOutOption();
                        return true;
                    case R.id.my_profile:
                        return myProfileOption();
                    case R.id.action_my_pis:
                        myPrivateButterFlysOption();
                        return true;
                    case R.id.follow_friends:
                        followFriendsOption();
                        return true;
                    case R.id.user_settings:
                        startActivity(new Intent(BaseMainActivity.this, UserSettingsActivity.class));
                        return true;
                    case R.id.partner_program:
                        Intent settingsPartner = new Intent(BaseMainActivity.this,
                                PartnerProgramActivity.class);
                        startActivity(settingsPartner);
                        return true;
                    case R.id.action_partner_requests:
                        Intent partnerRequests = new Intent(BaseMainActivity.this,
                                PartnerRequestsActivity.class);
                        startActivity(partnerRequests);
                        return true;
                    default:
                        Toast.makeText(getApplicationContext(),"Somethings Wrong",Toast.LENGTH_SHORT).show();
                        return true;
                }
            }
        });
        navigationView.setItemBackgroundResource(R.drawable.selectable_bg);

        // The toggle animates the toolbar's home icon between its drawer-open and drawer-closed
        // looks as the drawer moves.
        drawerToggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                toolbar,
                R.string.close, R.string.start){
            @Override
            public final void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // Invalidating the menu makes onPrepareOptionsMenu run again, which refreshes the
                // notification icon and its visibility each time the drawer closes or opens.
                invalidateOptionsMenu();
            }

            @Override
            public final void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu();
            }
        };

        // The toggle is the listener that receives drawer events. The activity's own
        // DrawerListener methods below are not registered here.
        drawerLayout.addDrawerListener(drawerToggle);
        // Runs once at creation to match the drawer menu and header to the stored account. It is
        // called again on sign-in, on sign-out and when the user state changes.
        updateDrawerState();

        rootLayout = findViewById(R.id.root_layout);
        assert rootLayout != null;
        badgeText = (TextView) findViewById(R.id.textBadge);

        /**
         * Init Pager Adapter for list
         */
        pagerAdapter = new FeedPagerAdapter(getSupportFragmentManager());
        final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        assert viewPager != null;
        viewPager.setAdapter(pagerAdapter);
        final TabLayout tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        assert tabLayout != null;
        // setupWithViewPager creates one tab per adapter page. getCount() returns 3, so
        // getTabAt(0) through getTabAt(2) below all exist.
        tabLayout.setupWithViewPager(viewPager);

        // Use a custom tab layout
        final View myFeedTabView = LayoutInflater.from(BaseMainActivity.this).inflate(
                R.layout.custom_tab, null);
        ((TextView) myFeedTabView.findViewById(R.id.custom_tab_text)).
                setText(R.string.shared_with_me);

        ((ImageView) myFeedTabView.findViewById(R.id.custom_tab_image)).
                setImageResource(R.drawable.ic_tab_my_stream_feed);
        // Each tab gets its own inflated custom_tab view with a text and an icon. The views are
        // inflated without a parent because the tab attaches them itself.
        tabLayout.getTabAt(0).setCustomView(myFeedTabView);

        final View featuredTabView = LayoutInflater.from(BaseMainActivity.this).inflate(
                R.layout.custom_tab, null);
        ((TextView) featuredTabView.findViewById(R.id.custom_tab_text)).
                setText(R.string.featured_streams);

        ((ImageView) featuredTabView.findViewById(R.id.custom_tab_image)).
                setImageResource(R.drawable.ic_tab_featured_streams);
        tabLayout.getTabAt(1).setCustomView(featuredTabView);

        final View allStreamsTabView = LayoutInflater.from(BaseMainActivity.this).inflate(
                R.layout.custom_tab, null);
        ((TextView) allStreamsTabView.findViewById(R.id.custom_tab_text)).
                setText(R.string.all_streams);

        ((ImageView) allStreamsTabView.findViewById(R.id.custom_tab_image)).
                setImageResource(R.drawable.ic_tab_latest_streams);
        tabLayout.getTabAt(2).setCustomView(allStreamsTabView);

        // Select the first tab
        tabLayout.getTabAt(0).getCustomView().setSelected(true);

        recordStartButton = (FloatingActionButton) findViewById(R.id.record_start_button);
        assert recordStartButton != null;
        // The record button shows the logo drawable instead of an icon set in the layout.
        recordStartButton.setImageResource(R.drawable.logo);

        initViews();

        // Hides the record button only in STATE_EXPANDED; collapsed, hidden, dragging and settling
        // states all show it again.
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public final void onStateChanged(@NonNull final View bottomSheet, final int newState) {
                if(newState == BottomSheetBehavior.STATE_EXPANDED) {
                    recordStartButton.setVisibility(View.GONE);
                } else {
                    recordStartButton.setVisibility(View.VISIBLE);
                }

                // Posting the relayout defers it until after the current layout pass, so the card
                // is measured again with the sheet's new state.
                bottomSheetCard.post(new Runnable() {
                    @Override
                    public final void run() {
                        bottomSheetCard.requestLayout();
                        bottomSheetCard.invalidate();
                    }
                });
            }

            @Override
            public final void onSlide(@NonNull final View bottomSheet, final float slideOffset) {
                // no need to override
            }
        });
    }

    private void handleSignInOption() {
        // Sign-in from the drawer shows the sign-in dialog with the general prompt. Other gated
        // actions pass their own message.
        showSignInDialog(R.string.sign_in_with_the_preffered_network);
    }

    /**
     * Handles the follow friends action menu item.
     */
    private void followFriendsOption() {
        // The analytics event is sent before the dialog, whether or not the user goes on to follow
        // anyone. The result of follow requests is handled by followRequestListener.
        getAnalytics().sendEvent("onOptionsItemSelected",  "Follow friends clicked");
        showFollowFriendsDialog();

    }

    /**
     * Starts the invite intent that
     * contains a link to the user's
     * profile in the application
     */
    private void inviteFriendsOption() {
        getAnalytics().sendEvent("onOptionsItemSelected", "Invite friends to follow you clicked");
        // When registration is not complete the invite is abandoned. The analytics event above has
        // already been sent by then.
        if(!checkRegistrationCompleted(R.string.sign_in_to_invite_friends, rootLayout)) {
            return;
        }
        // The deep link ends with the follow_me query parameter set to the current user's id, for
        // example follow_me=42 for user id 42, so the receiving app can open this profile.
        final Intent inviteIntent = new ShareIntentBuilder.Builder(
                getString(R.string.get_followers))
                .setMessage(getString(R.string.follow_me_on_butterfly_tv))
                .setDeepLink(Uri.parse("butterflytv-app://butterflytv/profile?follow_me=" +
                        AccountUtils.getUserId(this))).setCallToActionText(getString(R.string.follow_me)).
                        build();
        // Request code 36 is not handled in onActivityResult below, which acts only on code 5, so
        // the invite result goes only to the superclass.
        startActivityForResult(inviteIntent, 36);
    }

    /**
     * Sets the drawer to one of two mirror-image states. When signed in, the account items are
     * shown, sign_in is hidden, and the header is filled with the photo, cover and name. When
     * signed out, the header is removed, every account item including partner requests is hidden,
     * and sign_in is shown. Menu visibility is set before the header work, so a failure while
     * building the header still leaves the menu correct.
     */
    final void updateDrawerState() {
        Menu menu = navigationView.getMenu();
        if(AccountUtils.isRegistrationCompleted(this)) {
            menu.findItem(R.id.intive_friends_to_follow_you).setVisible(true);
            menu.findItem(R.id.action_sign_out).setVisible(true);
            menu.findItem(R.id.my_profile).setVisible(true);
            menu.findItem(R.id.action_my_pis).setVisible(true);
            menu.findItem(R.id.follow_friends).setVisible(true);
            menu.findItem(R.id.user_settings).setVisible(true);
            menu.findItem(R.id.partner_program).setVisible(true);
            menu.findItem(R.id.sign_in).setVisible(false);

            // Partner requests appear only when getUserLevel returns 1. Every other level hides the
            // item.
            menu.findItem(R.id.action_partner_requests).setVisible(
                    AccountUtils.getUserLevel(this) == 1);
            // Any exception while building the header is printed and the remaining header steps
            // are skipped, including the first-run drawer hint and attaching a new header.
            try {
                // getHeaderView(0) returns null when no header is attached, for example on first
                // sign-in or after the signed-out branch removed it. An existing header is reused
                // instead of stacking a second one.
                View view = navigationView.getHeaderView(0);
                if (view == null) {
                    view = LayoutInflater.from(this).inflate(R.layout.navigation_header, null);
                }
                final ImageView userIcon = (ImageView) view.findViewById(R.id.profil_photo_view);
                final ImageView coverPhotoView = (ImageView) view.findViewById(R.id.cover_photo_view);
                final TextView userName = (TextView) view.findViewById(R.id.user_nav_draw_name);
                // The name is cleared first so a stale name is not left showing if a later step
                // throws before the real name is set.
                userName.setText(null);

                final ImageLoader imageLoader = ImageLoader.with(this);

                // The profile photo is cropped to a circle. The same contact drawable serves as
                // both placeholder and error image, so a missing or broken URL still shows an
                // avatar.
                imageLoader.load(AccountUtils.getUserPhotoUrl(this)).
                        error(R.drawable.ic_contact_picture_2).
                        transform(new CircleTransformation()).
                        placeholder(R.drawable.ic_contact_picture_2).
                        into(userIcon, null);

                String coverImageUrl = AccountUtils.getCoverPhotoUrl(this);

                // Treats null, empty and the literal text "null" as a missing cover. A stored
                // "null" therefore loads the default_cover string resource instead of requesting a
                // URL named "null".
                if(coverImageUrl == null || coverImageUrl.length() == 0 || coverImageUrl.equals("null")) {
                    coverImageUrl = getString(R.string.default_cover);
                }

                imageLoader.load(coverImageUrl).placeholder(R.color.lighter_brand).error(R.color.lighter_brand).
                        into(coverPhotoView, new ImageLoadCallback() {
                            @Override
                            public final void onSuccess() {
                                // The tint is applied only after a successful load, so the
                                // lighter_brand placeholder and error colour are shown untinted.
                                final int defaultColorFilter = ContextCompat.getColor(BaseMainActivity.this,
                                        R.color.thumbnail_color_filter);
                                coverPhotoView.setColorFilter(defaultColorFilter);
                            }

                            @Override
                            public final void onError() {
                                // no-op
                            }
                        });
                userName.setText(AccountUtils.getUserName(this));
                userIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(final View view) {
                        // Registration is checked again at click time because the listener stays
                        // attached to a reused header after the account state may have changed.
                        if(!AccountUtils.isRegistrationCompleted(BaseMainActivity.this)) {
                            showSignInDialog(R.string.sign_in_to_see_your_profile);
                            return;
                        }
                        getAnalytics().sendEvent("onClick", "Image profile is clicked");
                        Intent profileIntent = new Intent(BaseMainActivity.this, ProfileActivity.class);
                        profileIntent.putExtra("PROFILE_ID",
                                AccountUtils.getUserId(BaseMainActivity.this));
                        startActivity(profileIntent);
                    }
                });

                // Show drawer if the user is not notified yet
                if(!AccountUtils.isNavigationDrawerOpened(this)) {

                    // On the first signed-in run the drawer opens after 1500 ms and closes at 2500
                    // ms, so it is visible for about one second. The flag is stored right away,
                    // before the runnables fire, so the hint runs only once even if this method
                    // runs again soon after.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            drawerLayout.openDrawer(Gravity.START);
                        }
                    }, 1500);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            drawerLayout.closeDrawers();
                        }
                    }, 2500);

                    AccountUtils.setNavigationDrawerOpened(this);
                }

                // Only a newly inflated header is added; the existing one is already attached.
                if (view.getParent() == null) {
                    // A header that was just inflated has no parent until it is added here.
                    navigationView.addHeaderView(view);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }


        } else {
            // Removing the header here is what makes the signed-in branch inflate and add a fresh
            // one on the next sign-in.
            View view = navigationView.getHeaderView(0);
            if(view != null) {
                navigationView.removeHeaderView(view);
            }
            menu.findItem(R.id.intive_friends_to_follow_you).setVisible(false);
            menu.findItem(R.id.action_sign_out).setVisible(false);
            menu.findItem(R.id.my_profile).setVisible(false);
            menu.findItem(R.id.action_my_pis).setVisible(false);
            menu.findItem(R.id.follow_friends).setVisible(false);
            menu.findItem(R.id.user_settings).setVisible(false);
            menu.findItem(R.id.partner_program).setVisible(false);
            menu.findItem(R.id.action_partner_requests).setVisible(false);
            menu.findItem(R.id.sign_in).setVisible(true);
        }
    }

    /**
     * Only a change from signed out (recorded in onPause) to signed in refreshes the drawer and
     * reloads the my-feed page. Sign-out resets them itself in signOutOption. The menu is
     * invalidated on every restart so the notification state is always current.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        final boolean isCurrentlySignedIn = AccountUtils.isRegistrationCompleted(this);
        if (!wasSignedIn && isCurrentlySignedIn) {
            updateDrawerState();
            pagerAdapter.myFeedFragment.reloadStreams();
        }
        supportInvalidateOptionsMenu();
    }

    /**
     * Handles the Butterfly PI
     * menu item.
     */
    private void myPrivateButterFlysOption() {
        // Unlike most other options, the analytics event here is sent only after the registration
        // check passes.
        if(!checkRegistrationCompleted(R.string.sign_in_to_use_butterfly_pi, rootLayout)) {
            return;
        }
        getAnalytics().sendEvent("onOptionsItemSelected", "My Butterfly PIs clicked");
        startActivity(new Intent(this, MyButterflyPIsActivity.class));
    }

    /**
     * Handles the callback option
     * to direct user to his/her
     * profile page.
     *
     * @return false if the user is not signed in
     */
    private boolean myProfileOption() {
        // Returning false reaches onNavigationItemSelected, which passes it on so the profile item
        // is not marked as selected for a signed-out user.
        if(!AccountUtils.isRegistrationCompleted(this)) {
            showSignInDialog(R.string.sign_in_to_see_your_profile);
            return false;
        }
        getAnalytics().sendEvent("onClick", "My profile is clicked");
        Intent profileIntent = new Intent(BaseMainActivity.this, ProfileActivity.class);
        profileIntent.putExtra("PROFILE_ID",
                AccountUtils.getUserId(BaseMainActivity.this));
        startActivity(profileIntent);
        return true;
    }

    /**
     * Handles the sign out action
     * from the account user, it will
     * clear out the information it is
     * related with and reset
     * the stream feed.
     */
    private void signOutOption() {
        // Preferences are cleared first, so the updateDrawerState call at the end already sees a
        // signed-out account. Each provider is then checked on its own: Facebook and Twitter are
        // handled at once, and Google finishes later in a callback.
        getAnalytics().sendEvent("onOptionsItemSelected", "Sign out Clicked");
        AccountUtils.clearPreferences(this);

        // Switch off if we are connected to the Facebook API
        final AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // The Facebook snackbar appears only when Google is not connected, because the Google
        // callback shows the same message on success. With both connected, the message appears
        // once.
        if((accessToken != null) && (accessToken.getUserId() != null)) {
            LoginManager.getInstance().logOut();
            AbstractAsyncTask.setUserMail(null);
            AbstractAsyncTask.setUserRegId(null);
            pagerAdapter.myFeedFragment.setStreamSource("getMyFeed",
                    getString(R.string.sign_in_to_see_streams_shared_with_you),
                    StreamListFragment.SIGN_IN_ACTION);
            pagerAdapter.myFeedFragment.reloadStreams();
            if(!googleApiClient.isConnected()) {
                Snackbar.make(recordStartButton,
                        R.string.you_have_signed_out, Snackbar.LENGTH_LONG).show();
            }
        }

        // Sign out the google account
        if(googleApiClient.isConnected()) {
            // The stored Google account is cleared at once, but the feed reset, snackbar and menu
            // refresh wait for the sign-out result and happen only if it succeeds.
            AccountUtils.clearGoogleAccount(this);
            final ApiResultCallback loginload = new ApiResultCallback() {
                @Override
                public final void onResult(final ApiResult apiResult) {
                    // The result is cast to Status to read isSuccess(). AccountUtils is released
                    // whatever the outcome.
                    final Status status = (Status) apiResult;
                    AccountUtils.release();
                    if(status.isSuccess()) {
                        AbstractAsyncTask.setUserMail(null);
                        AbstractAsyncTask.setUserRegId(null);
                        pagerAdapter.myFeedFragment.setStreamSource("getMyFeed",
                                getString(R.string.sign_in_to_see_streams_shared_with_you),
                                StreamListFragment.SIGN_IN_ACTION);
                        pagerAdapter.myFeedFragment.reloadStreams();
                        Snackbar.make(recordStartButton, R.string.you_have_signed_out,
                                Snackbar.LENGTH_LONG).show();
                        invalidateOptionsMenu();
                    }
                }
            };

            if(googleApiClient.isConnected()) {
                GoogleAuthApis.signInApi.signOut(googleApiClient).setResultCallback(loginload);
            }
        }

        // The Twitter branch resets the same shared user mail, registration id and feed source as
        // the others, but shows no snackbar.
        if(AccountUtils.isTwitterLoggedIn()) {
            Twitter.logOut();
            AbstractAsyncTask.setUserMail(null);
            AbstractAsyncTask.setUserRegId(null);
            pagerAdapter.myFeedFragment.setStreamSource("getMyFeed",
                    getString(R.string.sign_in_to_see_streams_shared_with_you),
                    StreamListFragment.SIGN_IN_ACTION);
            pagerAdapter.myFeedFragment.reloadStreams();
        }

        // Hides the account items and removes the header right away, without waiting for the
        // asynchronous Google result.
        updateDrawerState();
        invalidateOptionsMenu();
    }

    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (drawerToggle != null) {
            // Syncing after state restore makes the home icon match whether the drawer was
            // restored open or closed.
            drawerToggle.syncState();
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (drawerToggle != null) {
            // Forwarding the configuration change lets the toggle update the toolbar icon after
            // rotation or a resource change.
            drawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 5 returns the url of a removed stream
        if (5 == requestCode && RESULT_OK == resultCode) {
            final String removedStreamUrl = data.getStringExtra("streamUrl");
            if (removedStreamUrl != null) {
                pagerAdapter.streamUrl = removedStreamUrl;
                pagerAdapter.pendingRefreshCount = pagerAdapter.getCount();
                for (int i = 0, count = pagerAdapter.getCount(); i < count; i++) {
                    final StreamListFragment fragment = (StreamListFragment) pagerAdapter.getItem(i);
                    if (fragment != null) {
                        fragment.removeStreamById(removedStreamUrl);
                    }
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main_menu, menu);

        // Search is bound to SearchableActivity's searchable configuration, so queries submitted
        // from the toolbar go to that activity.
        final SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
        searchMenuItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);

        searchView.setSearchableInfo(searchManager.getSearchableInfo(
                new ComponentName(this, SearchableActivity.class)));

        return true;
    }

    /**
     * Clears any typed query and collapses the search view so the toolbar is reset on return. The
     * sign-in state is recorded for onRestart, and AccountUtils is released while the activity is
     * in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (searchView != null && searchMenuItem != null) {
            searchView.setQuery("", false);
            MenuItemCompat.collapseActionView(searchMenuItem);
        }

        wasSignedIn = AccountUtils.isRegistrationCompleted(this);
        AccountUtils.release();
    }
    /**
     * Starts as false and is first set in onPause, so onRestart always compares against the state
     * at the last pause.
     */
    private boolean wasSignedIn;

    /**
     * When signed in with a new notification the active icon is used. When signed in without one
     * the inflated icon is kept. When signed out the item is hidden. Because invalidating
     * re-creates the menu, the icon goes back to its default once no new notification is pending.
     */
    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        if(AccountUtils.isRegistrationCompleted(this)) {
            if(AccountUtils.hasNewNotification(this)) {
                menu.findItem(R.id.notifications_item).setIcon(R.drawable.ic_notifications_active_24dp);
            }
        } else {
            menu.findItem(R.id.notifications_item).setVisible(false);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * @return the listener handling the result of follow requests
     */
    @Override
    public final IAsyncTaskListener createTaskListener() {
        return followRequestListener;
    }

    /**
     * Parses the task result as a JSON string, and a missing key counts as 0. For example,
     * {"followedUserCount":2} puts 2 in place of FOLLOW_COUNT and 0 in place of INVITED_COUNT in
     * the message, and reloads the my-feed page because 2 > 0. A result that is not a String or
     * not valid JSON is printed and no snackbar is shown.
     */
    private IAsyncTaskListener followRequestListener = new IAsyncTaskListener() {
        @Override
        public final void onPostExecute(final Object result) {
            try {
                final String resultString = (String) result;
                JSONObject resultJson = new JSONObject(resultString);

                int followedUserCount = 0;
                int invitedUserCount = 0;
                if(resultJson.has("followedUserCount")) {
                    followedUserCount = resultJson.getInt("followedUserCount");
                }

                if(resultJson.has("invitedUserCount")) {
                    invitedUserCount = resultJson.getInt("invitedUserCount");
                }

                String message = getString(R.string.follow_request_result).
                        replace("FOLLOW_COUNT",
                                String.valueOf(followedUserCount)).
                        replace("INVITED_COUNT",
                                String.valueOf(invitedUserCount));

                Snackbar.make(rootLayout, message, Snackbar.LENGTH_LONG).show();

                // Only newly followed users can change the shared-with-me feed, so an invite-only
                // result does not trigger a reload.
                if(followedUserCount > 0) {
                    pagerAdapter.myFeedFragment.reloadStreams();
                }

            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        boolean result = true;
        // The notifications item is gated on registration, and the check shows its own message
        // anchored at rootLayout. Top broadcasters needs no account. Any other item is passed to
        // the superclass and returns its result.
        switch (menuItem.getItemId()) {
            case R.id.notifications_item:
                 getAnalytics().sendEvent("onOptionsItemSelected", "Notifications clicked");
                if (!checkRegistrationCompleted(
                        R.string.sign_in_to_see_notifications, rootLayout)) {
                    return true;
                }
                startActivity(new Intent(this, NotificationActivity.class));
                break;
            case R.id.topbroadcasters_menu_item:
                getAnalytics().sendEvent("onOptionsItemSelected", "Top Broadcasters clicked");
                startActivity(new Intent(this, TopBroadcastersActivity.class));
                break;
            default:
                result = super.onOptionsItemSelected(menuItem);
                break;
        }

        return result;
    }

    /**
     * The my-feed page switches to the signed-in empty message with the follow-your-contacts
     * action and reloads, and then the drawer is updated to the new state.
     */
    @Override
    public final void onUserStateChanged(final int userType) {
        super.onUserStateChanged(userType);
        pagerAdapter.myFeedFragment.setStreamSource("getMyFeed",
                getString(R.string.no_shared_stream_exists),
                StreamListFragment.FOLLOW_YOUR_CONTACTS_ACTION);
        pagerAdapter.myFeedFragment.reloadStreams();
        updateDrawerState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The crash-reporting session started in onCreate is closed here, and AccountUtils is
        // released as it is in onPause.
        BugSenseHandler.closeSession(this);
        AccountUtils.release();
    }

    /**
     * Creates its three stream lists up front, and getItem returns them by position. Because the
     * state adapter can hand back fragments restored from saved state instead, instantiateItem
     * re-points the fields at whatever fragment is actually live. It also applies a pending stream
     * removal to each page as that page is created.
     */
    public final class FeedPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Fragment for the streams shared with me.
         */
        StreamListFragment myFeedFragment;

        /**
         * Fragment for the featured streams.
         */
        StreamListFragment featuredFragment;

        /**
         * Fragment for the latest streams.
         */
        StreamListFragment latestFragment;

        /**
         * Setup fragments when instantiated
         *
         * @param fragmentManager
         */
        public FeedPagerAdapter(final FragmentManager fragmentManager) {
            super(fragmentManager);
            myFeedFragment = new StreamListFragment();
            // The my-feed message and action are chosen from the sign-in state at construction.
            // signOutOption and onUserStateChanged switch them later.
            if(AccountUtils.isRegistrationCompleted(BaseMainActivity.this)) {
                myFeedFragment.setStreamSource("getMyFeed",
                        getString(R.string.no_shared_stream_exists),
                        StreamListFragment.FOLLOW_YOUR_CONTACTS_ACTION);
            } else {
                myFeedFragment.setStreamSource("getMyFeed",
                        getString(R.string.sign_in_to_see_streams_shared_with_you),
                        StreamListFragment.SIGN_IN_ACTION);
            }
            featuredFragment = new StreamListFragment();
            // The featured and latest pages share the same empty message and pass a null action,
            // as they need no account.
            featuredFragment.setStreamSource("getWeeklyFeaturedStreams",
                    getString(R.string.no_stream_exists), null);
            latestFragment = new StreamListFragment();
            latestFragment.setStreamSource("getLatestStreams",
                    getString(R.string.no_stream_exists), null);
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // After a restore, super may return a fragment rebuilt by the FragmentManager rather
            // than the one from getItem. The matching field is replaced so later calls such as
            // reloadStreams reach the fragment on screen.
            Fragment createdFragment = (Fragment) super.instantiateItem(container, position);
            // save the appropriate reference depending on position
            if(position == 0) {
                if(!createdFragment.equals(myFeedFragment)) {
                    myFeedFragment = (StreamListFragment) createdFragment;
                }
                // Each page instantiated while removals are pending drops the stored URL and
                // lowers the count by one, so at most getCount() pages act on one removal.
                if(pendingRefreshCount > 0) {
                    myFeedFragment.removeStreamById(streamUrl);
                    pendingRefreshCount--;
                }
            } else if (position == 1){
                if(!createdFragment.equals(featuredFragment)) {
                    featuredFragment = (StreamListFragment) createdFragment;
                }
                if(pendingRefreshCount > 0) {
                    featuredFragment.removeStreamById(streamUrl);
                    pendingRefreshCount--;
                }
            } else if (position == 2){
                if(!createdFragment.equals(latestFragment)) {
                    latestFragment = (StreamListFragment) createdFragment;
                }
                if(pendingRefreshCount > 0) {
                    latestFragment.removeStreamById(streamUrl);
                    pendingRefreshCount--;
                }
            }
            return createdFragment;
        }

        /**
         * Url of the last removed stream, and the number of
         * pages that still have to remove it when they are
         * instantiated in {@link #instantiateItem(ViewGroup, int)}.
         */
        String streamUrl;

        /**
         * Set to 3 by onActivityResult and only lowered in instantiateItem. It stays 0 until a
         * stream is removed.
         */
        int pendingRefreshCount = 0;

        /**
         * Starts the record screen like buttonClicked, but sends no analytics event.
         */
        private View.OnClickListener recordClickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                startRecordActivity();
            }
        };

        @Override
        public final Fragment getItem(final int position) {
            // Positions outside 0 to 2 give null. getCount() limits the pager to those three
            // positions.
            Fragment result = null;
            switch (position) {
                case 0:
                    result = myFeedFragment;
                    break;
                case 1:
                    result = featuredFragment;
                    break;
                case 2:
                    result = latestFragment;
                    break;
            }
            return result;
        }

        /*
         * Pages have no titles
         */
        @Override
        public final CharSequence getPageTitle(final int position) {
            // Tabs show the custom views set in onCreate, so pages need no titles.
            return null;
        }

        @Override
        public final int getCount() {
            return 3;
        }
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {

    }

    @Override
    public void onDrawerClosed(View drawerView) {

    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    /**
     * Takes a View so its signature fits a layout onClick handler. It sends an analytics event
     * before starting the record screen.
     */
    public void buttonClicked(View view) {
        getAnalytics().sendEvent("buttonClicked", "Record Activity is starting");
        startRecordActivity();
    }

    private void startRecordActivity() {
        // Opens RecordActivity with no extras and no result expected.
        Intent recordActivityIntent = new Intent(BaseMainActivity.this, RecordActivity.class);
        startActivity(recordActivityIntent);
    }

}
