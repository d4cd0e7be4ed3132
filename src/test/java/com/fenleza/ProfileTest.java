/*
 * Drives ProfileActivity and BaseMainActivity under Robolectric against a StandInServer started
 * fresh for each test, and checks what a profile screen loads and how following changes the
 * server's records. setUp signs in one user, adds a second user with one stream, and adds a third
 * user who already follows the second, so the header counts start from known numbers. tearDown
 * stops the server and clears the sign-in. The screens load through background tasks, so every
 * check first polls with TestSupport.waitFor, which idles the main looper until the screen has
 * caught up, and follow results are read straight from the server's user records.
 */
package com.fenleza;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenleza.server.StandInServer;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 7: a user's profile with its header, streams, followers and follow button. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Recreated in setUp for every test, so users, follows and streams never carry over between
     * tests.
     */
    private StandInServer server;
    /**
     * The signed-in user; its following set is read after each click to see what the server
     * recorded.
     */
    private StandInServer.UserRecord me;
    private StandInServer.UserRecord olga;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        me = TestSupport.signIn(server, RuntimeEnvironment.getApplication(), "me@example.com", "Mia");
        olga = server.addUser("olga@example.com", "Olga", "reg-olga");
        // This third user follows olga, so her profile starts with one follower and a follow by
        // the signed-in user raises it to two.
        server.addUser("bob@example.com", "Bob", "reg-bob").following.add(olga.id);
        // TestSupport.addStream numbers streams by the total count, so this one gets id 100 and
        // the next one 101, the id the drawer test removes.
        TestSupport.addStream(server, olga, "key-100", "Olga live", true);
        TestSupport.addStream(server, me, "key-101", "Mia live", true);
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    @Test
    public void anInviteLinkShowsTheInvitersProfileToFollow() throws Exception {
        // The profile is opened the way an invite link opens it, by a VIEW intent whose follow_me
        // parameter carries olga's id, not by a PROFILE_ID extra.
        final ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("butterflytv-app://butterflytv/profile?follow_me=" + olga.id))).setup().get();
        final TextView counts = (TextView) profile.findViewById(R.id.profile_counts_view);
        // The counts text stays empty until the profile has loaded, so any text at all marks the
        // header as filled.
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return counts.getText().length() > 0;
            }
        });
        assertEquals("Olga", ((TextView) profile.findViewById(R.id.profile_name_view)).getText().toString());
        // The one follower is the third user from setUp; the signed-in user has not followed yet.
        assertEquals("1 streams · 1 followers · 0 following", counts.getText().toString());
        RecyclerView streams = (RecyclerView) profile.findViewById(R.id.stream_recycler_view);
        // The streams list fills and lays out on its own, so it gets its own wait after the
        // header.
        TestSupport.waitFor(TestSupport.rows(streams, 1));
        assertEquals("Olga live", TestSupport.text(TestSupport.row(streams, 0), R.id.textViewHeader));

        final Button follow = (Button) profile.findViewById(R.id.profile_follow_button);
        assertEquals(profile.getString(R.string.follow), follow.getText().toString());
        follow.performClick();
        // The label switching to the unfollow string marks the end of the follow round trip; the
        // server record and the new count are checked only after it.
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return follow.getText().toString().equals(profile.getString(R.string.unfollow));
            }
        });
        assertTrue(me.following.contains(olga.id));
        // Followers rise from 1 to 2 while the stream and following counts stay the same.
        assertEquals("1 streams · 2 followers · 0 following", counts.getText().toString());
    }

    @Test
    public void theDrawerOpensOnesOwnProfileAndARemovedStreamLeavesIt() throws Exception {
        // Under Robolectric, choosing my_profile in the drawer only records the started intent, so
        // the test builds the profile screen from that intent by hand.
        BaseMainActivity main = Robolectric.buildActivity(BaseMainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.my_profile, 0);
        Intent started = shadowOf(main).getNextStartedActivity();
        // The drawer must hand over the signed-in user's own id.
        assertEquals(me.id, started.getIntExtra("PROFILE_ID", 0));

        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, started).setup().get();
        final RecyclerView streams = (RecyclerView) profile.findViewById(R.id.stream_recycler_view);
        TestSupport.waitFor(TestSupport.rows(streams, 1));
        assertEquals("Mia", ((TextView) profile.findViewById(R.id.profile_name_view)).getText().toString());
        // On one's own profile the follow button is GONE, not merely INVISIBLE.
        assertEquals(View.GONE, profile.findViewById(R.id.profile_follow_button).getVisibility());

        // Simulates a screen returning RESULT_OK for the stream "101", the id addStream gave the
        // signed-in user's only stream; the list must then drop from one row to none.
        profile.onActivityResult(5, Activity.RESULT_OK, new Intent().putExtra("streamUrl", "101"));
        TestSupport.waitFor(TestSupport.rows(streams, 0));
    }

    @Test
    public void anEmptyFollowersTabOfAnotherUserOffersToFollow() throws Exception {
        // The third user follows someone but has no followers, so his followers tab is empty.
        final StandInServer.UserRecord bob = server.userByMail("bob@example.com");
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                new Intent().putExtra("PROFILE_ID", bob.id)).setup().get();
        ViewPager pager = (ViewPager) profile.findViewById(R.id.profile_pager);
        // Page 1 holds the followers fragment that the next lines read through the adapter.
        pager.setCurrentItem(1);
        final TextView action = (TextView) ((BaseProfileActivity.ProfilePagerAdapter) pager.getAdapter())
                .followersFragment.getView().findViewById(R.id.action_button);
        // The action button appears only once the empty followers result has arrived.
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return action.isShown();
            }
        });
        assertEquals(profile.getString(R.string.follow), action.getText().toString());
        action.performClick();
        // Unlike the header button, no label change is awaited; success is read from the signed-in
        // user's following set on the server.
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return me.following.contains(bob.id);
            }
        });
    }
}
