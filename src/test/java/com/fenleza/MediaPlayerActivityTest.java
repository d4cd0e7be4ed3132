package com.fenleza;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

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

/** Jobs 4 and 16: watching a stream opened from the feed; its owner renames or removes it. */
@RunWith(RobolectricTestRunner.class)
public class MediaPlayerActivityTest {
    private StandInServer server;
    private StandInServer.UserRecord owner;
    private StandInServer.StreamRecord record;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        owner = TestSupport.signIn(server, RuntimeEnvironment.getApplication(), "olga@example.com", "Olga");
        record = new StandInServer.StreamRecord();
        record.id = 100;
        record.ownerId = owner.id;
        record.url = "olga-1";
        record.name = "Olga live";
        record.isPublic = true;
        server.streams.add(record);
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    @Test
    public void playsFromTheFeedAndRemovalDropsItFromTheMainScreen() throws Exception {
        final BaseMainActivity main = Robolectric.buildActivity(BaseMainActivity.class).setup().get();
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return card(main.getWindow().getDecorView()) != null;
            }
        });
        card(main.getWindow().getDecorView()).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(5, opened.requestCode);
        final MediaPlayerActivity player = Robolectric.buildActivity(MediaPlayerActivity.class, opened.intent).setup().get();

        VideoView video = (VideoView) player.findViewById(R.id.video_view);
        ShadowVideoView shadowVideo = shadowOf(video);
        assertEquals(AbstractAsyncTask.MEDIA_URL + "olga-1.mp4", shadowVideo.getVideoURIString());
        shadowVideo.setDuration(65000);
        shadowVideo.getOnPreparedListener().onPrepared(null);
        assertTrue(video.isPlaying());
        assertTrue(player.mediaControls.popup.isShowing());
        assertEquals("01:05", ((TextView) player.mediaControls.popup.getContentView().findViewById(R.id.time)).getText().toString());
        player.mediaControls.pauseButton.performClick();
        assertFalse(video.isPlaying());
        player.mediaControls.pauseButton.performClick();
        assertTrue(video.isPlaying());

        player.findViewById(R.id.remove_stream_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return player.isFinishing();
            }
        });
        assertTrue(server.streams.isEmpty());
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
        shadowOf(main).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(player).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertNull(card(main.getWindow().getDecorView()));
    }

    @Test
    public void ownerRenamesTheStreamAndMakesItPrivate() throws Exception {
        Stream stream = new Stream();
        stream.id = "100";
        stream.videoId = "olga-1";
        stream.title = "Olga live";
        stream.userId = owner.id;
        final MediaPlayerActivity player = Robolectric.buildActivity(MediaPlayerActivity.class,
                new Intent().putExtra("STREAM_OBJECT_EXTRA", stream)).setup().get();

        player.findViewById(R.id.edit_stream_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.dialog_edit_text)).setText("Morning run");
        ((CheckBox) dialog.findViewById(R.id.edit_public_chkbox)).setChecked(false);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Morning run".equals(player.titleView.getText().toString());
            }
        });
        assertEquals("Morning run", record.name);
        assertFalse(record.isPublic);
    }

    /** The feed card of stream 100, if one is shown. */
    private static View card(View view) {
        Object tag = view.getTag(R.id.stream_id);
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
