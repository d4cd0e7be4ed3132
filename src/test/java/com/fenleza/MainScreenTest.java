/*
 * Robolectric tests that drive the main activity against a StandInServer started fresh for each
 * test. setUp adds Bob with 25 live streams, so the feeds have something to page through. Tests
 * that need a signed-in user call TestSupport.signIn before building the activity. Every UI action
 * that reaches the server runs off the main thread, so results are awaited by polling
 * TestSupport.waitFor with Callables. The last test checks only the share intent; the rest check
 * both the UI and the server records. Contacts provides a two-person address book that the
 * follow-friends and share tests register.
 */
package com.fenleza;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenleza.server.StandInServer;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.GoogleAuthApis;
import unnamed.StreamListFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1, 3 and 12: the main screen's feeds, likes, following friends from contacts and inviting them. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Started in setUp and stopped in tearDown, so no users, streams, likes or mails leak between
     * tests.
     */
    private StandInServer server;
    private StandInServer.UserRecord bob;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        bob = server.addUser("bob@example.com", "Bob", "reg-bob");
        // 25 streams let the latest feed show a first page of 20 and then load the last 5 when
        // scrolled.
        for (int i = 1; i <= 25; i++) {
            TestSupport.addStream(server, bob, "bob-" + i, "Bob stream " + i, true);
        }
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    @Test
    public void feedsShowTheServersStreamsPageOnAndTakeALike() throws Exception {
        // Signing in before the activity is built lets it start with Amy's account.
        final StandInServer.UserRecord amy = TestSupport.signIn(server, RuntimeEnvironment.getApplication(), "amy@example.com", "Amy");
        // Sharing Bob's first stream with Amy is why the shared feed waits for exactly one row.
        server.streams.get(0).sharedWith.add(amy.id);
        BaseMainActivity main = Robolectric.buildActivity(BaseMainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);

        final RecyclerView shared = list(main.pagerAdapter.myFeedFragment);
        final RecyclerView latest = list(main.pagerAdapter.latestFragment);
        waitForCount(shared, 1);
        // Only the first page of 20 arrives until the list is scrolled.
        waitForCount(latest, 20);
        // Scrolling to row 19, the last of the first page, is what makes the list request the next
        // page and reach 25.
        latest.scrollToPosition(19);
        waitForCount(latest, 25);
        latest.scrollToPosition(0);
        // After scrolling back, row 0 has no view holder until it is laid out again, so the test
        // waits before reading it.
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return latest.findViewHolderForAdapterPosition(0) != null;
            }
        });

        TextView likes = (TextView) latest.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.stream_liked_count);
        likes.performClick();
        // Checked right after the click with no wait: the count must change at once, before the
        // server answers.
        assertEquals("1", likes.getText().toString());
        // Index 24 is the last stream added; row 0 of the latest feed liked it, so that feed lists
        // newest first.
        final StandInServer.StreamRecord newest = server.streams.get(24);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // likes maps a user id to 1 for a like; the wait ends once Amy's like is stored.
                return Integer.valueOf(1).equals(newest.likes.get(amy.id));
            }
        });
        // Points are checked for Bob, the owner, not for Amy, the one who liked.
        assertTrue(server.pointsOf(bob.id, 7) > 0);
    }

    @Test
    public void theOwnersPreviewLeadsToTheirProfile() throws Exception {
        // No sign-in here: the featured feed loads for a signed-out user.
        BaseMainActivity main = Robolectric.buildActivity(BaseMainActivity.class).setup().get();
        final RecyclerView featured = list(main.pagerAdapter.featuredFragment);
        waitForCount(featured, 20);
        TestSupport.row(featured, 0).findViewById(R.id.user_info_band).performClick();
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both checks are needed so that an earlier dialog without a user name field does
                // not end the wait.
                return ShadowDialog.getLatestDialog() != null
                        && ShadowDialog.getLatestDialog().findViewById(R.id.user_name) != null;
            }
        });
        Dialog preview = ShadowDialog.getLatestDialog();
        assertEquals("Bob", ((TextView) preview.findViewById(R.id.user_name)).getText().toString());
        preview.findViewById(R.id.go_to_profile_button).performClick();
        // The profile button must start ProfileActivity with Bob's server id; a missing extra
        // reads as the default 0 and fails.
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(bob.id, profile.getIntExtra("PROFILE_ID", 0));
    }

    @Test
    public void signedOutTheSharedTabOffersSignIn() throws Exception {
        // Signed out, so the shared tab's action button becomes a sign-in button.
        final BaseMainActivity main = Robolectric.buildActivity(BaseMainActivity.class).setup().get();
        final View action = main.pagerAdapter.myFeedFragment.getView().findViewById(R.id.action_button);
        // The button is shown only after the fragment decides the user is signed out, hence the
        // wait.
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return action.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(main.getString(R.string.sign_in), ((TextView) action).getText().toString());
        action.performClick();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());

        // a sign-in the server does not register leaves the tab as it was
        server.stop();
        // The server is already down, so the Google account below is accepted but registering it
        // on the server fails.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.gplus_sign_in_button).performClick();
        // The Google sign-in screen is never run; its result is delivered by hand with an account
        // for Dan.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(GoogleAuthApis.EXTRA_ACCOUNT, new GoogleSignInAccount("dan@example.com", "Dan", null)));
        final String problem = main.getString(R.string.problem_occured_on_sign_in);
        final View loading = main.pagerAdapter.myFeedFragment.getView().findViewById(R.id.loading_indicator);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both conditions are needed: the failure snackbar and the loading indicator being
                // hidden again after the attempt.
                return problem.equals(TestSupport.snackbar(main)) && loading.getVisibility() != View.VISIBLE;
            }
        });
        // The failed sign-in must leave the button offering sign-in.
        assertEquals(main.getString(R.string.sign_in), ((TextView) action).getText().toString());
    }

    @Test
    public void followFriendsFollowsTheUsersAndInvitesTheOthers() throws Exception {
        // Registers Contacts under the system contacts authority, so the app's address-book query
        // returns Bob and Zoe.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        final StandInServer.UserRecord amy = TestSupport.signIn(server, RuntimeEnvironment.getApplication(), "amy@example.com", "Amy");
        final BaseMainActivity main = Robolectric.buildActivity(BaseMainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu()
                .performIdentifierAction(R.id.follow_friends, 0);
        // Running the main looper commits the dialog fragment, so it can be found by the tag
        // "dialog".
        ShadowLooper.idleMainLooper();
        final DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog");
        final RecyclerView contacts = (RecyclerView) dialog.getView().findViewById(R.id.gridview);
        // One row per contact the provider returns.
        waitForCount(contacts, 2);
        dialog.getView().findViewById(R.id.select_all_checkbox).performClick();
        dialog.getView().findViewById(R.id.ok_button).performClick();

        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Bob is a server user, so he is followed; Zoe is not, so she gets the one
                // invitation mail.
                return amy.following.contains(bob.id) && server.mails.size() == 1;
            }
        });
        // Element 0 of a mail record is its recipient, and it must be Zoe.
        assertEquals("zoe@example.com", server.mails.get(0)[0]);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String snackbar = TestSupport.snackbar(main);
                // contains lets the snackbar wording around the counts change; the counts are 1
                // followed and 1 invited.
                return snackbar != null && snackbar.contains("follow 1 people and invited 1");
            }
        });
    }

    @Test
    public void inviteFriendsSharesTheUsersFollowMeLink() throws Exception {
        StandInServer.UserRecord amy = TestSupport.signIn(server, RuntimeEnvironment.getApplication(), "amy@example.com", "Amy");
        BaseMainActivity main = Robolectric.buildActivity(BaseMainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu()
                .performIdentifierAction(R.id.intive_friends_to_follow_you, 0);
        // The invite is started for a result and carries the real share intent in EXTRA_INTENT, as
        // Intent.createChooser builds it.
        Intent invite = shadowOf(main).getNextStartedActivityForResult().intent;
        Intent share = invite.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text must end with a new line and the follow-me deep link carrying Amy's id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("\nbutterflytv-app://butterflytv/profile?follow_me=" + amy.id));
    }

    private static RecyclerView list(StreamListFragment fragment) {
        return (RecyclerView) fragment.getView().findViewById(R.id.stream_recycler_view);
    }

    /**
     * Polls for an exact count, so a list that goes past count never ends the wait.
     */
    private static void waitForCount(final RecyclerView list, final int count) throws Exception {
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == count;
            }
        });
    }

    /** The phone's address book: a user of the app and someone who is not. */
    public static final class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true marks the provider as ready.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns are whatever projection the caller asks for. Each row has five values, so
            // MatrixCursor throws IllegalArgumentException unless the projection has exactly five
            // columns. uri, selection and order are ignored, so every query gets both rows.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Bob's address matches the user added in setUp; Zoe's matches no server user.
            cursor.addRow(new Object[]{1, "bob@example.com", null, "Bob", 1});
            cursor.addRow(new Object[]{2, "zoe@example.com", null, "Zoe", 1});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The provider is read-only: type lookups and inserts return null, and deletes and
            // updates report zero rows.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
