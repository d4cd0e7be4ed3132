/*
 * Covers the notifications list, the switch that saves the new-stream setting on the server, and
 * push messages handled by GcmIntentService and its receiver. All tests run against a
 * StandInServer holding the signed-in account `me` and a second user `olga`. Tests seed server
 * records or build push intents with string extras, then drive the screen or call onHandleIntent
 * directly. They read posted notifications through Robolectric's notification manager shadow,
 * keyed by the ids the service chooses. Flags that AccountUtils keeps in preferences, such as the
 * new-notification flag and the registration id, are checked alongside the server records.
 */
package com.fenleza.message;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenleza.NotificationActivity;
import com.fenleza.ProfileActivity;
import com.fenleza.R;
import com.fenleza.TestSupport;
import com.fenleza.UserSettingsActivity;
import com.fenleza.server.StandInServer;
import com.fenleza.tasks.AbstractAsyncTask;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import unnamed.AccountUtils;

import static com.fenleza.TestSupport.row;
import static com.fenleza.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 10, 11 and 15: the notifications list, the notify-me setting and push messages. */
@RunWith(RobolectricTestRunner.class)
public class PushAndNotificationsTest {

    /**
     * JUnit creates a new instance per test, so this always refers to the current test's
     * application.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;
    private StandInServer.UserRecord me;
    private StandInServer.UserRecord olga;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        me = TestSupport.signIn(server, app, "me@example.com", "Mia");
        olga = server.addUser("olga@example.com", "Olga", "reg-olga");
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    @Test
    public void theListShowsALikeAndAFollowAndClearsTheNewFlag() throws Exception {
        StandInServer.StreamRecord stream = TestSupport.addStream(server, me, "key-100", "Mia live", false);
        // `olga` liked the stream once, and the like notification below points at this stream.
        stream.likes.put(olga.id, 1);
        // The like is added before the follow, yet the list shows the follow on top, so later
        // entries come first.
        server.notifications.add(note(StandInServer.LIKE, stream.id));
        // A follow has no stream, hence stream id 0.
        server.notifications.add(note(StandInServer.FOLLOW, 0));
        // Set beforehand so that opening the list can be seen clearing it.
        AccountUtils.setNewNotification(app, true);

        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.notifications_recycler_view);
        TestSupport.waitFor(TestSupport.rows(list, 2));
        assertEquals("Olga follows you", text(row(list, 0), R.id.notification_text_view));
        String like = text(row(list, 1), R.id.notification_text_view);
        // Only the opening name and the stream title are checked, leaving the rest of the like's
        // wording free.
        assertTrue(like, like.startsWith("Olga") && like.contains("Mia live"));
        assertFalse(AccountUtils.hasNewNotification(app));

        // Tapping the follow entry opens the follower's profile, passed as the "PROFILE_ID" int
        // extra.
        row(list, 0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(olga.id, opened.getIntExtra("PROFILE_ID", 0));
    }

    @Test
    public void theNewStreamSwitchIsSavedOnTheServerAndAFailureIsShown() throws Exception {
        final UserSettingsActivity activity = Robolectric.buildActivity(UserSettingsActivity.class).setup().get();
        final ListView prefs = (ListView) ((PreferenceFragment) activity.getFragmentManager()
                .findFragmentById(R.id.content_frame)).getView().findViewById(android.R.id.list);
        // Item 0 is the switch, and clicking it must set notifyMe on the server record.
        prefs.performItemClick(null, 0, 0);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return me.notifyMe;
            }
        });

        // With a registration id the server doesn't know, the next save is expected to fail.
        AbstractAsyncTask.setUserRegId("stale");
        prefs.performItemClick(null, 0, 0);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TestSupport.snackbar(activity) != null;
            }
        });
        assertEquals(activity.getString(R.string.preference_update_fail), TestSupport.snackbar(activity));
        // The server value stays true, so the failed toggle changed nothing there.
        assertTrue(me.notifyMe);
    }

    @Test
    public void aResultArrivingAfterTheSettingsAreClosedShowsNothing() throws Exception {
        ActivityController<UserSettingsActivity> controller = Robolectric.buildActivity(UserSettingsActivity.class).setup();
        ListView prefs = (ListView) ((PreferenceFragment) controller.get().getFragmentManager()
                .findFragmentById(R.id.content_frame)).getView().findViewById(android.R.id.list);
        // Tasks are held so the failing save completes only after the activity is destroyed.
        List<Runnable> held = TestSupport.holdTasks();
        AbstractAsyncTask.setUserRegId("stale");
        prefs.performItemClick(null, 0, 0);
        controller.pause().stop().destroy();
        // Destroying clears the static currentActivity. The late failure then runs with no
        // activity to show it on, and the test passes if that completes without an exception.
        assertNull(UserSettingsActivity.currentActivity);
        TestSupport.runHeld(held);
    }

    @Test
    public void aLikePostsItsNotificationUnlessItIsOnesOwn() throws Exception {
        // setupService creates the service, and onHandleIntent is called directly, so each push is
        // handled before the next line.
        GcmIntentService service = Robolectric.setupService(GcmIntentService.class);
        service.onHandleIntent(like(olga.id, "key-100"));
        // The same push with `me` as the liker must be ignored, since one's own like posts
        // nothing.
        service.onHandleIntent(like(me.id, "key-101"));

        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Like notifications use the stream URL's hashCode as their id, so a later like on the
        // same stream posts under the same id.
        Notification posted = notifications.getNotification("key-100".hashCode());
        assertEquals(app.getString(R.string.like_for), posted.extras.getString(Notification.EXTRA_TITLE));
        // LIKED_TOTAL_COUNT "3" includes the named liker, so the text reads "and 2 others".
        assertEquals("Olga and 2 others liked your stream Mia live", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNull(notifications.getNotification("key-101".hashCode()));
        // A handled like also sets the flag that the notifications screen clears.
        assertTrue(AccountUtils.hasNewNotification(app));
    }

    @Test
    public void aCustomMessageInTheDevicesLanguagePostsItsNotification() throws Exception {
        // The language extra equals the device's default, so this message is posted.
        Robolectric.setupService(GcmIntentService.class).onHandleIntent(new Intent()
                .putExtra("ACTION_CUSTOM_MESSAGE", "1").putExtra("ACTION_CUSTOM_MESSAGE_TITLE", "News")
                .putExtra("ACTION_CUSTOM_MESSAGE_TEXT", "Hello").putExtra("ACTION_CUSTOM_MESSAGE_LANG", Locale.getDefault().getLanguage())
                .putExtra("ACTION_CUSTOM_MESSAGE_ACTION_CLASS", NotificationActivity.class.getName()));
        // Custom messages are keyed by their title's hashCode.
        Notification posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification("News".hashCode());
        assertEquals("Hello", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void aFollowerMessageFromTheReceiverOpensTheFollowersProfile() throws Exception {
        // An ordered broadcast of the push action to this package reaches the app's receiver as a
        // push message would.
        app.sendOrderedBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("FOLLOWER_ID", String.valueOf(olga.id)).putExtra("NEW_FOLLOWER", "Olga"), null);
        // The broadcast is delivered only when the main looper runs.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The receiver forwards the message to GcmIntentService. Robolectric only records started
        // services, so the test runs onHandleIntent itself with the recorded intent.
        Intent message = shadowOf(app).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), message.getComponent().getClassName());
        Robolectric.setupService(GcmIntentService.class).onHandleIntent(message);

        // Follower notifications use the follower's id as their notification id.
        Notification posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(olga.id);
        // The last saved intent is the activity on top when the notification is tapped.
        Intent[] tap = shadowOf(posted.contentIntent).getSavedIntents();
        final ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, tap[tap.length - 1]).setup().get();
        // The profile loads asynchronously, and seeing the follower's name shows the intent
        // carried the right id.
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Olga".equals(((TextView) profile.findViewById(R.id.profile_name_view)).getText().toString());
            }
        });
    }

    @Test
    public void aStartRegistersTheStoredAccountForPush() throws Exception {
        // The server record's current registration id is what a fresh registration must produce,
        // so it is kept before being overwritten.
        final String token = me.regId;
        // Server, static field and preferences all start at "old", so each can be seen changing.
        me.regId = "old";
        AbstractAsyncTask.setUserRegId("old");
        // Stores a completed registration under "old" for `me`.
        AccountUtils.saveRegistration(app, "old", me.id, me.level, true);
        // Starting an activity with a stored account triggers the push registration awaited below.
        Robolectric.buildActivity(NotificationActivity.class).setup();
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return token.equals(AccountUtils.getRegistrationId(app));
            }
        });
        // The server record and the static REG_ID must follow the preferences to the new token.
        assertEquals(token, me.regId);
        assertEquals(token, AbstractAsyncTask.REG_ID);
    }

    private StandInServer.NotificationRecord note(int type, int streamId) {
        // Every note is addressed to `me` and made by `olga`.
        StandInServer.NotificationRecord note = new StandInServer.NotificationRecord();
        note.userId = me.id;
        note.type = type;
        note.actorId = olga.id;
        note.streamId = streamId;
        return note;
    }

    private static Intent like(int likerId, String streamUrl) {
        // Push extras arrive as strings, so the liker id and the count are passed as text.
        return new Intent().putExtra("LIKER_FEEDBACK_ACTION", "1").putExtra("LIKER_NAME", "Olga")
                .putExtra("LIKER_USER_ID", String.valueOf(likerId)).putExtra("LIKED_TOTAL_COUNT", "3")
                .putExtra("STREAM_URL", streamUrl).putExtra("STREAM_NAME", "Mia live");
    }
}
