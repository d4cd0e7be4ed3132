/*
 * Robolectric tests of MediaPlayerActivity against a StandInServer on which Olga is signed in and
 * owns one live stream, "olga-1". One test reaches the player from the main feed and carries its
 * result back. The others open the player straight from TestSupport.playerIntent(record). After
 * each UI action the tests check the shared record field or the server lists, polling with
 * TestSupport.waitFor because the server calls run off the main thread. card walks a view tree to
 * find a feed card by the Stream in its tag.
 */
package com.fenleza;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;
import android.support.v7.widget.RecyclerView;

import com.fenleza.server.StandInServer;
import com.fenleza.tasks.AbstractAsyncTask;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

import unnamed.Stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3, 4 and 16: watching a stream opened from the feed, sharing it with contacts; its owner renames or removes it. */
@RunWith(RobolectricTestRunner.class)
public class MediaPlayerActivityTest {
    private StandInServer server;
    /**
     * Olga's stream as the server holds it; tests read it after UI actions to see what reached the
     * server.
     */
    private StandInServer.StreamRecord record;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // Olga is both the signed-in user and the stream's owner, so the player shows the owner's
        // actions.
        StandInServer.UserRecord owner = TestSupport.signIn(server, RuntimeEnvironment.getApplication(), "olga@example.com", "Olga");
        record = TestSupport.addStream(server, owner, "olga-1", "Olga live", true);
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    @Test
    public void playsFromTheFeedAndRemovalDropsItFromTheMainScreen() throws Exception {
        final BaseMainActivity main = Robolectric.buildActivity(BaseMainActivity.class).setup().get();
        // The feed loads asynchronously; card looks for the card of stream id "100", which this
        // test takes to be Olga's only stream.
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return card(main.getWindow().getDecorView()) != null;
            }
        });
        card(main.getWindow().getDecorView()).performClick();
        // The player is opened for a result, so its removal result can later be handed back to
        // main.
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(5, opened.requestCode);
        // The player is built from the exact intent main sent.
        final MediaPlayerActivity player = Robolectric.buildActivity(MediaPlayerActivity.class, opened.intent).setup().get();

        VideoView video = (VideoView) player.findViewById(R.id.video_view);
        ShadowVideoView shadowVideo = shadowOf(video);
        // The video address is MEDIA_URL plus the stream key and ".mp4".
        assertEquals(AbstractAsyncTask.MEDIA_URL + "olga-1.mp4", shadowVideo.getVideoURIString());
        // 65000 ms is 1 minute 5 seconds, which the controls must show as "01:05".
        shadowVideo.setDuration(65000);
        // The shadow never prepares video, so onPrepared is fired by hand; that starts playback
        // and shows the controls popup.
        shadowVideo.getOnPreparedListener().onPrepared(null);
        assertTrue(video.isPlaying());
        assertTrue(player.mediaControls.popup.isShowing());
        assertEquals("01:05", ((TextView) player.mediaControls.popup.getContentView().findViewById(R.id.time)).getText().toString());
        // The same button toggles: the first click pauses and the second resumes.
        player.mediaControls.pauseButton.performClick();
        assertFalse(video.isPlaying());
        player.mediaControls.pauseButton.performClick();
        assertTrue(video.isPlaying());

        player.findViewById(R.id.remove_stream_button).performClick();
        // Confirming the dialog deletes the stream on the server; the player finishes only after
        // that.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return player.isFinishing();
            }
        });
        assertTrue(server.streams.isEmpty());
        // The player must report RESULT_OK; its result intent is then given to main as the answer
        // to the request above.
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
        shadowOf(main).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(player).getResultIntent());
        // Running the main looper lets main handle the result and drop the card.
        ShadowLooper.idleMainLooper();
        assertNull(card(main.getWindow().getDecorView()));
    }

    @Test
    public void ownerRenamesTheStreamAndMakesItPrivate() throws Exception {
        // Opened directly, with no feed in between.
        final MediaPlayerActivity player = Robolectric.buildActivity(MediaPlayerActivity.class,
                TestSupport.playerIntent(record)).setup().get();

        player.findViewById(R.id.edit_stream_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.dialog_edit_text)).setText("Morning run");
        ((CheckBox) dialog.findViewById(R.id.edit_public_chkbox)).setChecked(false);
        // The positive button sends the new title and privacy setting; the title view changes only
        // after the server answers.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Morning run".equals(player.titleView.getText().toString());
            }
        });
        assertEquals("Morning run", record.name);
        // Unchecking the public box must store the stream as not public.
        assertFalse(record.isPublic);
    }

    @Test
    public void aLikeInThePlayerReachesTheServer() throws Exception {
        MediaPlayerActivity player = Robolectric.buildActivity(MediaPlayerActivity.class,
                TestSupport.playerIntent(record)).setup().get();
        // Tapping the like count sends a like.
        player.likeCountView.performClick();
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // likes is keyed by user id; the liker is ownerId because Olga is both owner and
                // viewer.
                return Integer.valueOf(1).equals(record.likes.get(record.ownerId));
            }
        });
    }

    @Test
    public void sharingWithChosenContactsReachesTheServer() throws Exception {
        // Reuses the main-screen address book of Bob and Zoe.
        Robolectric.setupContentProvider(MainScreenTest.Contacts.class, "com.android.contacts");
        // Bob is added so that his contact matches a server user and Zoe's does not.
        final StandInServer.UserRecord bob = server.addUser("bob@example.com", "Bob", "reg-bob");
        final MediaPlayerActivity player = Robolectric.buildActivity(MediaPlayerActivity.class,
                TestSupport.playerIntent(record)).setup().get();
        player.findViewById(R.id.share_stream_button).performClick();
        // Commits the share dialog fragment so it can be found by tag.
        ShadowLooper.idleMainLooper();
        View dialog = player.getSupportFragmentManager().findFragmentByTag("dialog").getView();
        // TestSupport.rows gives a condition that holds once the contact grid has two rows.
        TestSupport.waitFor(TestSupport.rows((RecyclerView) dialog.findViewById(R.id.gridview), 2));
        dialog.findViewById(R.id.select_all_checkbox).performClick();
        dialog.findViewById(R.id.ok_button).performClick();
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return player.getString(R.string.stream_shared).equals(TestSupport.snackbar(player));
            }
        });
        // Bob, a user, gets the stream shared; Zoe, not a user, is mailed instead.
        assertTrue(record.sharedWith.contains(bob.id));
        assertEquals("zoe@example.com", server.mails.get(0)[0]);
    }

    /** The feed card of stream 100, if one is shown. */
    private static View card(View view) {
        // Searches depth-first and returns the first match, or null when no card is shown.
        Object tag = view.getTag(R.id.stream_id);
        // The instanceof check also skips views with no tag, and the id is compared as a string.
        if (view.getId() == R.id.thumbnail_image_container && tag instanceof Stream && "100".equals(((Stream) tag).id)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = card(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
