/*
 * Runs RecordActivity end to end on Robolectric's camera, microphone, codec and location shadows,
 * against a StandInServer started fresh for each test. setUp installs two encoders that turn any
 * input into one fixed frame, a microphone that hands back full buffers on a timer, and a bound
 * RTMPStreamerService so the activity's bindService reaches a real service. goLive walks through
 * opening the camera, pressing record and naming the broadcast; after that, tests push preview
 * frames by hand, because the shadow camera delivers none by itself. The social tests add comments
 * and likes to the posted announcement and then poll until the activity's overlay shows them.
 */
package com.fenleza;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.fenleza.recorder.RTMPStreamerService;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.fenleza.server.StandInServer;
import com.fenleza.server.TwitterApi;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterSession;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaCodec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Broadcasting live (job 6) on Robolectric's camera, microphone, codec and location shadows. */
@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {
    /**
     * Fresh per test; server.stream and server.media expose what the broadcast registered and
     * uploaded.
     */
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        // Signed in before any activity starts, so the broadcast can be registered under an
        // account.
        TestSupport.signIn(server, app, "ann@example.com", "Ann");
        // The codecs: each input becomes one small H.264 key frame, or one AAC frame.
        ShadowMediaCodec.addEncoder("video/avc", new ShadowMediaCodec.CodecConfig(460800, 64, new Frame(
                new byte[] {0, 0, 0, 1, 0x67, 0x42, 0, 0x1e, 0, 0, 0, 1, 0x68, (byte) 0xce, 0, 0, 0, 1, 0x65, 1, 2})));
        // Audio gets its own fixed frame, so the recorded file can hold both audio and video tags.
        ShadowMediaCodec.addEncoder("audio/mp4a-latm", new ShadowMediaCodec.CodecConfig(2048, 64, new Frame(
                new byte[] {0x21, 0x10, 0x04, 0x60})));
        // Every AudioRecord now reads from this source, which gives a steady flow of audio with no
        // picture needed.
        ShadowAudioRecord.setSource(new Microphone());
        // setupService creates the service; registering its binder makes the activity's
        // bindService to RTMPStreamerService connect to this instance.
        RTMPStreamerService service = Robolectric.setupService(RTMPStreamerService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RTMPStreamerService.class),
                service.onBind(null));
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    @Test
    public void broadcastIsRegisteredLocatedStreamedAndEnded() throws Exception {
        final RecordActivity activity = goLive();
        // streamName is the key the server uses both for the stream record and for the uploaded
        // .flv.
        final StandInServer.StreamRecord stream = server.stream(activity.streamName);
        assertEquals("Morning run", stream.name);
        assertTrue(stream.live);

        // The fix is simulated only after going live, so it has to arrive as a location update of
        // the running broadcast.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(41.01);
        fix.setLongitude(28.97);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return stream.locations.size() == 1;
            }
        });
        // Index 1 of the first stored location is compared with the latitude 41.01, within 0.001.
        assertEquals(41.01, stream.locations.get(0)[1], 0.001);

        // cameraHolder is static on RecordActivity; its parameters give the preview size needed to
        // size the frame buffers.
        ShadowCamera camera = shadowOf(RecordActivity.cameraHolder.camera);
        Camera.Size size = RecordActivity.cameraHolder.parameters.getPreviewSize();
        // A 4:2:0 preview frame takes width*height*3/2 bytes, e.g. 320x240 gives 115200.
        camera.invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        // The second frame comes 300 ms later, so audio buffers arrive between the two pictures
        // and can be interleaved with them.
        Thread.sleep(300);
        camera.invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        // Pressing record while live ends the broadcast; the wait polls until the server marks the
        // stream not live.
        activity.findViewById(R.id.record_button).performClick();
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !stream.live;
            }
        });
        File file = new File(app.getCacheDir(), "streams/" + activity.streamName + ".flv");
        byte[] flv = Files.readAllBytes(file.toPath());
        Set<Integer> tagTypes = new HashSet<Integer>();
        // Walks the FLV tags: 13 skips the 9-byte header and the 4-byte first previous-tag size,
        // and each tag takes 11 header bytes, its data and a 4-byte trailer, hence 15 plus the
        // big-endian 24-bit size in bytes 1 to 3. E.g. a tag of size 21 at offset 13 moves the
        // walk to 49.
        for (int at = 13; at < flv.length; at += 15 + ((flv[at + 1] & 0xff) << 16 | (flv[at + 2] & 0xff) << 8 | (flv[at + 3] & 0xff))) {
            tagTypes.add((int) flv[at]);
        }
        // In FLV, tag type 8 is audio and 9 is video, and both must appear.
        assertTrue("video and audio tags in " + tagTypes, tagTypes.contains(8) && tagTypes.contains(9));
        // The upload on the server must be exactly as long as the local file.
        assertEquals(flv.length, server.media.get(activity.streamName + ".flv").length);
    }

    @Test
    public void facebookCommentsAndLikesOfTheAnnouncementReachTheOverlay() throws Exception {
        // A current Facebook token with publish_actions is set before going live; finally clears
        // it so later tests start without one.
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token", "77", Collections.singleton("publish_actions")));
        try {
            final RecordActivity activity = goLive();
            final boolean[] sent = new boolean[1];
            // Comments and likes are added only once, after facebookPostId appears, and every call
            // reports whether the comment list has filled yet.
            broadcastUntil(new Callable<Boolean>() {
                public Boolean call() throws Exception {
                    if (!sent[0] && activity.facebookPostId != null) {
                        // The stored post's comments and likes arrays are edited in place, so a
                        // later read of the post sees the added entries.
                        JSONObject post = GraphRequest.posts.get(activity.facebookPostId);
                        assertEquals(activity.getString(R.string.watch_my_live_stream, "Morning run"), post.getString("message"));
                        post.getJSONObject("comments").getJSONArray("data").put(new JSONObject().put("message", "Go!")
                                .put("from", new JSONObject().put("name", "Zoe")).put("created_time", 0L));
                        post.getJSONObject("likes").getJSONArray("data").put(new JSONObject().put("name", "Zoe"));
                        sent[0] = true;
                    }
                    return activity.commentAdapter.getItemCount() > 0;
                }
            });
            // Exactly one comment and one like: entries that are read again on later polls must
            // not be counted twice.
            assertEquals(1, activity.commentAdapter.getItemCount());
            assertEquals(1, activity.fbLikeCount);
            // Still live, because broadcastUntil kept feeding pictures the whole time.
            assertTrue(activity.live);
        } finally {
            AccessToken.setCurrentAccessToken(null);
        }
    }

    @Test
    public void twitterRepliesAndFavouritesOfTheTweetReachTheOverlay() throws Exception {
        // An active Twitter session for user 777 with token tw-token; Twitter.logOut in finally
        // removes it again.
        Twitter.getSessionManager().setActiveSession(new TwitterSession(new TwitterAuthToken("tw-token", "tw-secret"), 777L, "carol"));
        try {
            final RecordActivity activity = goLive();
            final boolean[] sent = new boolean[1];
            broadcastUntil(new Callable<Boolean>() {
                public Boolean call() throws Exception {
                    if (!sent[0] && !server.twitter.tweets.isEmpty()) {
                        // Takes the first tweet the server holds and checks that it is the
                        // announcement.
                        long id = server.twitter.tweets.keySet().iterator().next();
                        TwitterApi.Tweet tweet = server.twitter.tweets.get(id);
                        assertEquals(activity.getString(R.string.watch_my_live_stream, "Morning run"), tweet.status.getString("text"));
                        // The tweet must have been sent with the session's token.
                        assertEquals("tw-token", tweet.token);
                        server.twitter.reply(id, "Zoe", "Go!");
                        server.twitter.favorite(id, "Zoe");
                        sent[0] = true;
                    }
                    // Both the reply in the comment list and at least one favourite icon on the
                    // overlay are required.
                    return activity.commentAdapter.getItemCount() > 0 && favourites(activity) > 0;
                }
            });
            assertEquals(1, activity.commentAdapter.getItemCount());
            assertEquals(1, favourites(activity));
            // Ends the broadcast so the test finishes with the stream marked not live on the
            // server.
            activity.findViewById(R.id.record_button).performClick();
            TestSupport.waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return !server.stream(activity.streamName).live;
                }
            });
        } finally {
            Twitter.logOut();
        }
    }

    @Test
    public void growingBacklogStopsWithLowBandwidthMessage() throws Exception {
        // Sound keeps coming but no picture does, so nothing can be interleaved and sent.
        final RecordActivity activity = goLive();
        // No preview frames are pushed here, so the activity stops itself; the test only waits for
        // live to drop.
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !activity.live;
            }
        });
        assertEquals(activity.getString(R.string.low_bandwidth), TestSupport.snackbar(activity));
    }

    @Test
    public void cameraThatDoesNotOpenOffersRestart() throws Exception {
        // With no camera info registered, opening the camera fails.
        ShadowCamera.clearCameraInfo();
        final RecordActivity activity = Robolectric.buildActivity(RecordActivity.class).setup().get();
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return TestSupport.snackbar(activity) != null;
            }
        });
        assertEquals(activity.getString(R.string.camera_not_running_properly), TestSupport.snackbar(activity));
        // The camera surface must not be shown when the camera failed.
        assertFalse(activity.cameraSurfaceView.getVisibility() == View.VISIBLE);
    }

    @Test
    public void leavingWhileTheOtherCameraOpensReleasesIt() throws Exception {
        // A front camera is added as id 1, next to the back camera that open() adds as id 0.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        try {
            RecordActivity activity = open();
            // Switching and finishing straight away means camera 1 finishes opening after the
            // activity is gone.
            activity.findViewById(R.id.record_switch_camera_button).performClick();
            activity.finish();
            long end = System.currentTimeMillis() + 15000;
            // Polled for up to 15 s without idling the main looper, until the static holder
            // reports camera 1.
            while (RecordActivity.cameraHolder == null || RecordActivity.cameraHolder.cameraId != 1) {
                assertTrue(System.currentTimeMillis() < end);
                Thread.sleep(20);
            }
            // The camera that opened after finish must still end up released.
            final Camera opened = RecordActivity.cameraHolder.camera;
            TestSupport.waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return shadowOf(opened).isReleased();
                }
            });
        } finally {
            // the cameras are static in the shadow: the other tests have one
            ShadowCamera.clearCameraInfo();
        }
    }

    /** Opens the screen on a back camera and waits for its preview. */
    private RecordActivity open() throws Exception {
        // Back camera 0 with orientation 90; open() and goLive rely on this single camera.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        final RecordActivity activity = Robolectric.buildActivity(RecordActivity.class).setup().get();
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The surface turning visible marks the camera as open and the preview as running.
                return activity.cameraSurfaceView.getVisibility() == View.VISIBLE;
            }
        });
        return activity;
    }

    /** Opens the screen on a back camera and starts a broadcast named "Morning run". */
    private RecordActivity goLive() throws Exception {
        final RecordActivity activity = open();
        activity.findViewById(R.id.record_button).performClick();
        // The record button opens a dialog for the broadcast name, and its positive button starts
        // the broadcast.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.broadcast_name_edit)).setText("Morning run");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Both the live flag and the renderer's recording flag must be set before any
                // frames are pushed.
                return activity.live && activity.cameraRenderer.recording;
            }
        });
        return activity;
    }

    /** Keeps pictures coming, so the broadcast stays up, until done holds (at most 15 s). */
    private static void broadcastUntil(Callable<Boolean> done) throws Exception {
        // Checks done before each frame; 150 rounds of 100 ms give about 15 s, and on timeout it
        // just returns and leaves the caller's assertions to fail.
        ShadowCamera camera = shadowOf(RecordActivity.cameraHolder.camera);
        Camera.Size size = RecordActivity.cameraHolder.parameters.getPreviewSize();
        for (int i = 0; i < 150 && !done.call(); i++) {
            camera.invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
            // Idling the main looper delivers the overlay updates that done inspects.
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
    }

    /** The Twitter favourite icons shown on the overlay. */
    private static int favourites(RecordActivity activity) {
        int count = 0;
        // Only ImageViews whose drawable was made from ic_twitter_favorite count; other children
        // of containerView are skipped.
        for (int i = 0; i < activity.containerView.getChildCount(); i++) {
            View child = activity.containerView.getChildAt(i);
            if (child instanceof ImageView && shadowOf(((ImageView) child).getDrawable()).getCreatedFromResId()
                    == R.drawable.ic_twitter_favorite) {
                count++;
            }
        }
        return count;
    }

    /** An encoder that turns every input buffer into the same output frame. */
    static final class Frame implements ShadowMediaCodec.CodecConfig.Codec {
        final byte[] output;

        Frame(byte[] output) {
            this.output = output;
        }

        @Override
        public void process(ByteBuffer in, ByteBuffer out) {
            // Moving position to limit marks the whole input as consumed, and every call writes
            // the same bytes, so each input gives one frame.
            in.position(in.limit());
            out.put(output);
        }
    }

    /** A microphone that delivers a 2048-byte buffer about every 23 ms. */
    static final class Microphone implements ShadowAudioRecord.AudioRecordSource {
        @Override
        public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
            try {
                // The 23 ms sleep paces the reads; returning size reports the whole request as
                // filled, with data left unchanged.
                Thread.sleep(23);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the reading thread can still see that it was
                // interrupted.
                Thread.currentThread().interrupt();
            }
            return size;
        }
    }
}
