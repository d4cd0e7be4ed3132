/*
 * Exercises the search screen, the weekly and monthly leaderboard, and the partner application and
 * review screens against the StandInServer that setUp starts and tearDown stops. Each test seeds
 * server records directly and builds an activity with Robolectric. It then polls with
 * TestSupport.waitFor until lists or views reflect the asynchronous server answers, and only then
 * asserts. The signed-in account `me` and the user `alice` are shared by every test. The partner
 * tests later sign in an account listed in the server's admin mails, so the review screens built
 * after that run as the admin.
 */
package com.fenleza;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.fenleza.privateActivities.PartnerRequestsActivity;
import com.fenleza.server.StandInServer;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.fenleza.TestSupport.row;
import static com.fenleza.TestSupport.rows;
import static com.fenleza.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 8, 9, 13: search, the leaderboard and the partner program over the user lists. */
@RunWith(RobolectricTestRunner.class)
public class UserListsTest {

    private StandInServer server;
    private StandInServer.UserRecord me;
    private StandInServer.UserRecord alice;

    @Before
    public void setUp() throws Exception {
        // A fresh server per test keeps users, points and streams from leaking between tests.
        server = TestSupport.startServer();
        // The returned record is the server-side user of the signed-in account, so tests can read
        // what the app changed on it, such as its following set or partnerStatus.
        me = TestSupport.signIn(server, RuntimeEnvironment.getApplication(), "me@example.com", "Mia");
        alice = server.addUser("alice@example.com", "Alice Walker", "reg-alice");
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    @Test
    public void searchFindsStreamsAndUsersAndFollowsFromARow() throws Exception {
        // This extra user's name lacks "walk", so the user list must settle at exactly the one row
        // for `alice`.
        server.addUser("bob@example.com", "Bob", "reg-bob");
        // Of the two streams only the first title contains "walk", so the stream list also settles
        // at one row.
        TestSupport.addStream(server, alice, "key-100", "walking tour", true);
        TestSupport.addStream(server, alice, "key-101", "cooking", true);
        SearchableActivity activity = Robolectric.buildActivity(SearchableActivity.class,
                new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "walk")).setup().get();
        RecyclerView users = (RecyclerView) activity.findViewById(R.id.user_list_recycler_view);
        RecyclerView streams = (RecyclerView) activity.findViewById(R.id.stream_recycler_view);
        // Both lists fill asynchronously, so the row counts are awaited before any row is read.
        TestSupport.waitFor(rows(users, 1));
        TestSupport.waitFor(rows(streams, 1));
        assertEquals("Alice Walker", text(row(users, 0), R.id.user_name_view));
        assertEquals("walking tour", text(row(streams, 0), R.id.textViewHeader));

        final View follow = row(users, 0).findViewById(R.id.follow_button);
        follow.performClick();
        // The button hides once the follow goes through, and waiting for that keeps the check on
        // the server record from racing the request.
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return follow.getVisibility() == View.GONE;
            }
        });
        assertEquals(true, me.following.contains(alice.id));
    }

    @Test
    public void leaderboardOrdersUsersByTheWeeksPoints() throws Exception {
        StandInServer.UserRecord bob = server.addUser("bob@example.com", "Bob", "reg-bob");
        long now = System.currentTimeMillis();
        // Each points entry is {user id, points, timestamp in milliseconds}.
        server.points.add(new long[]{alice.id, 3, now});
        server.points.add(new long[]{bob.id, 7, now});
        // 10 * 24 * 3600 * 1000L is 864,000,000 ms, ten days back. That is outside the week but
        // inside the month, so `me` drops out of the weekly list yet tops the monthly one with 20
        // points.
        server.points.add(new long[]{me.id, 20, now - 10 * 24 * 3600 * 1000L});
        TopBroadcastersActivity activity = Robolectric.buildActivity(TopBroadcastersActivity.class).setup().get();
        // The pager adapter holds both leaderboard fragments, and their views exist after setup,
        // so each list is looked up through them.
        TopBroadcastersActivity.TopBroadcastersPagerAdapter pages = (TopBroadcastersActivity.TopBroadcastersPagerAdapter)
                ((ViewPager) activity.findViewById(R.id.pager_topbroadcasters)).getAdapter();
        RecyclerView week = (RecyclerView) pages.weekFragment.getView().findViewById(R.id.user_list_recycler_view);
        // Two rows: `alice` with 3 and `bob` with 7, while `me` is excluded by age.
        TestSupport.waitFor(rows(week, 2));
        // The header with the signed-in user's own entry appears separately from the list, so it
        // needs its own wait.
        final View header = activity.findViewById(R.id.user_score_layout);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return header.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("You: Mia", text(header, R.id.user_name_view));
        // Points descend, 7 before 3, so `bob` is first and labelled "1.".
        assertEquals("Bob", text(row(week, 0), R.id.user_name_view));
        assertEquals("1.", text(row(week, 0), R.id.user_no));
        assertEquals("Alice Walker", text(row(week, 1), R.id.user_name_view));
        RecyclerView month = (RecyclerView) pages.monthFragment.getView().findViewById(R.id.user_list_recycler_view);
        TestSupport.waitFor(rows(month, 3));
        // Over the month, the 20 points from ten days ago outrank both recent entries.
        assertEquals("Mia", text(row(month, 0), R.id.user_name_view));
    }

    @Test
    public void aLeaderboardPausedWhileLoadingLoadsOnResumeAndOnceOnly() throws Exception {
        // A single points entry yields exactly one row, so a load applied twice would show up as a
        // count of 2.
        server.points.add(new long[]{alice.id, 3, System.currentTimeMillis()});
        // Tasks collected in `held` are run by runHeld at chosen lifecycle points, so a load
        // started before the pause can finish while the activity is paused.
        List<Runnable> held = TestSupport.holdTasks();
        ActivityController<TopBroadcastersActivity> controller = Robolectric.buildActivity(TopBroadcastersActivity.class).setup();
        controller.pause();
        // The first run finishes the load while paused, and the second, after resume, must not add
        // another batch.
        TestSupport.runHeld(held);
        controller.resume();
        TestSupport.runHeld(held);
        // One item after pause and resume shows the result arrived and was applied once.
        assertEquals(1, weekList(controller.get()).getAdapter().getItemCount());

        // recreated from its saved state, the list asks for no second batch at its end
        controller.recreate();
        // Whatever the recreated activity queued is run before its new list is read.
        TestSupport.runHeld(held);
        RecyclerView week = weekList(controller.get());
        assertEquals(1, week.getAdapter().getItemCount());
        assertEquals("Alice Walker", text(row(week, 0), R.id.user_name_view));
    }

    @Test
    public void aPartnerRequestWithoutAnAdUnitShowsNoEarlierStatus() throws Exception {
        // Status 1 displays as pending; `alice` has an ad unit, and the second user below has
        // none.
        alice.partnerStatus = 1;
        alice.adUnitId = "ca-app-pub-1/2";
        server.addUser("bob@example.com", "Bob", "reg-bob").partnerStatus = 1;
        server.adminMails.add("boss@example.com");
        TestSupport.signIn(server, RuntimeEnvironment.getApplication(), "boss@example.com", "Boss");
        PartnerRequestsActivity requests = Robolectric.buildActivity(PartnerRequestsActivity.class).setup().get();
        RecyclerView list = (RecyclerView) requests.findViewById(R.id.user_list_recycler_view);
        TestSupport.waitFor(rows(list, 2));
        // The order of the two requests is not relied on, so `alice`'s position is found from the
        // first row's name.
        int aliceAt = "Alice Walker".equals(text(row(list, 0), R.id.user_name_view)) ? 0 : 1;
        View reused = row(list, aliceAt);
        assertEquals(requests.getString(R.string.pending), text(reused, R.id.partner_status_view));
        // Binding the other user's position into `alice`'s holder mimics RecyclerView reusing a
        // row, and the status view must then be empty rather than keep the earlier pending text.
        list.getAdapter().bindViewHolder(list.findViewHolderForAdapterPosition(aliceAt), 1 - aliceAt);
        assertEquals("Bob", text(reused, R.id.user_name_view));
        assertEquals("", text(reused, R.id.partner_status_view));
    }

    /**
     * Called after recreate, where the activity and its fragments are new instances, so lists are
     * looked up afresh instead of reusing earlier references.
     */
    private static RecyclerView weekList(TopBroadcastersActivity activity) {
        TopBroadcastersActivity.TopBroadcastersPagerAdapter pages = (TopBroadcastersActivity.TopBroadcastersPagerAdapter)
                ((ViewPager) activity.findViewById(R.id.pager_topbroadcasters)).getAdapter();
        return (RecyclerView) pages.weekFragment.getView().findViewById(R.id.user_list_recycler_view);
    }

    @Test
    public void applicationReachesTheServerAndAnAdminSetsItsStatus() throws Exception {
        // The apply form is shown asynchronously, so the ad unit is typed only once it is visible.
        final PartnerProgramActivity apply = Robolectric.buildActivity(PartnerProgramActivity.class).setup().get();
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return apply.findViewById(R.id.partner_apply_form).getVisibility() == View.VISIBLE;
            }
        });
        ((EditText) apply.findViewById(R.id.ad_unit_id_input)).setText("ca-app-pub-1/2");
        apply.findViewById(R.id.apply_button).performClick();
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both must hold: the server stored the request as status 1, and the screen
                // replaced the form with its status text.
                return me.partnerStatus == 1 && apply.findViewById(R.id.partner_apply_form).getVisibility() == View.GONE;
            }
        });
        assertEquals("ca-app-pub-1/2", me.adUnitId);
        assertEquals(apply.getString(R.string.pending), text(apply.getWindow().getDecorView(), R.id.partner_status_text));

        // The admin signs in only after the application has reached the server, since the review
        // list must contain it.
        server.adminMails.add("boss@example.com");
        TestSupport.signIn(server, RuntimeEnvironment.getApplication(), "boss@example.com", "Boss");
        PartnerRequestsActivity requests = Robolectric.buildActivity(PartnerRequestsActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) requests.findViewById(R.id.user_list_recycler_view);
        TestSupport.waitFor(rows(list, 1));
        assertEquals(requests.getString(R.string.pending), text(row(list, 0), R.id.partner_status_view));
        // Tapping the status opens a choice dialog; its second item is picked and confirmed.
        row(list, 0).findViewById(R.id.partner_status_view).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The row is polled until it reads accepted, and only then is the server record checked
        // for status 2.
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(row(list, 0), R.id.partner_status_view).equals(list.getContext().getString(R.string.accepted));
            }
        });
        assertEquals(2, me.partnerStatus);
    }
}
