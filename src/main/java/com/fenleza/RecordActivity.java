/*
 * Runs a live broadcast from the device camera. onCreate builds the GL preview, the control
 * buttons and the fading comment overlay, and binds RTMPStreamerService, whose handler becomes
 * both streamer and streamerHandler. Starting goes from the start dialog through
 * StartDialogListener and startBroadcast, which registers the stream, to StreamRegistered, which
 * posts OpenStream to the streamer's thread, and then StreamOpened on the UI thread. StreamOpened
 * sets live and starts audio, pictures, the one-second timer, location updates and the
 * announcement. stopRecording undoes all of these in one place and also runs from onPause, so
 * leaving the screen always ends a broadcast.
 */
package com.fenleza;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.drawable.TransitionDrawable;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenleza.base.BaseActivity;
import com.fenleza.listeners.IAsyncTaskListener;
import com.fenleza.message.GcmIntentService;
import com.fenleza.recorder.RTMPStreamerService;
import com.fenleza.tasks.AbstractAsyncTask;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterAuthToken;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.TwitterStream;
import twitter4j.TwitterStreamFactory;
import twitter4j.conf.ConfigurationBuilder;

import unnamed.AccountUtils;
import unnamed.CameraHolder;
import unnamed.CameraRenderer;
import unnamed.CameraResolutionListener;
import unnamed.CameraResolutionsDialogFragment;
import unnamed.CommentAdapter;
import unnamed.CommentCallback;
import unnamed.CommentItem;
import unnamed.ContactShareFragment;
import unnamed.ContactsData;
import unnamed.LocationTracker;
import unnamed.Point;
import unnamed.RegisterStreamTask;
import unnamed.RtmpStreamer;
import unnamed.SelectionReceiver;
import unnamed.ZoomScaleListener;

/**
 * Broadcasts live from the camera: preview, camera controls, registering and streaming the
 * broadcast, its location, and the comments and likes that arrive while it is live. Its parts
 * RecordActivity$N are separate files, so this class has no anonymous classes.
 */
public class RecordActivity extends BaseActivity
        implements CommentCallback, CameraResolutionListener, SelectionReceiver {
    /** Values of soundMode: sound on, and muted (silence is sent). */
    static final int SOUND_ON = 0;
    /**
     * Muting keeps the audio encoder running and zeroes its samples, so audio frames keep flowing.
     */
    static final int SOUND_MUTED = 1;
    /**
     * The same rate is used for AudioRecord and for the AAC format, so the two must change
     * together, along with the fixed header built in adtsFrame.
     */
    private static final int SAMPLE_RATE = 44100;

    /**
     * Static so the static helpers reach it, and volatile because several threads read and replace
     * it; readers copy it to a local first, since another thread may set it to null.
     */
    public static volatile CameraHolder cameraHolder;

    /**
     * volatile because the mic button's listener sets it on the UI thread while AudioEncoder reads
     * it on every buffer.
     */
    volatile int soundMode = SOUND_ON;
    TransitionDrawable micTransition;
    TransitionDrawable cameraTransition;
    int cameraId;
    GLSurfaceView cameraSurfaceView;
    CameraRenderer cameraRenderer;
    ZoomScaleListener scaleListener;
    View.OnTouchListener touchListener;
    ImageButton flashButton;
    View rootLayout;
    RelativeLayout containerView;
    View settingsArea;
    Camera.Size previewSize;
    RecyclerView commentList;
    CommentAdapter commentAdapter;
    LinearLayoutManager layoutManager;
    View commentsHintView;
    Animator commentsShowAnim;
    Animator commentsFadeAnim;
    Handler uiHandler;
    /**
     * Reset to 0 when the broadcast goes live, and shown by UiCallback on every message 1.
     */
    volatile int elapsedSeconds;
    /**
     * lastPendingCount and backlogTicks start at 0 on every go-live; resetBacklogTicks clears
     * backlogTicks again.
     */
    int lastPendingCount;
    int backlogTicks;
    /**
     * Set by StreamerConnection when the service binds and cleared when it disconnects;
     * OpenStream, AudioEncoder and stopRecording expect it to be set.
     */
    volatile RtmpStreamer streamer;
    /**
     * Written by announceBroadcast, which blocks on network calls and so runs off the UI thread;
     * stopRecording clears it.
     */
    volatile String facebookPostId;
    /**
     * fbCommentCount and fbLikeCount count the Facebook comments and likes already reported;
     * requestComments advances them as it reports.
     */
    int fbCommentCount;
    int fbLikeCount;
    /**
     * The stream key built in startBroadcast; PushReceiver matches pushes against it, and it names
     * the stream's media URLs.
     */
    String streamName;

    ImageButton recordButton;
    TextView timeLabel;
    /**
     * The service's handler; work posted to it runs on the streamer's thread.
     */
    Handler streamerHandler;
    StreamerConnection streamerConnection;
    PushReceiver pushReceiver;
    LocationTracker locationTracker;
    ArrayList<Point> cameraResolutions;
    /**
     * Null until a size is picked in the resolution dialog; applyPreviewSize then looks for that
     * exact size.
     */
    Point selectedSize;
    /**
     * Touched only on the UI thread: set in StreamOpened and cleared in stopRecording.
     */
    boolean live;
    Timer timer;
    AudioEncoder audioEncoder;
    String streamTitle;
    boolean streamPublic;
    AlertDialog startDialog;
    /**
     * Created by announceBroadcast off the UI thread and shut down by stopRecording, hence
     * volatile.
     */
    volatile TwitterStream twitterStream;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this window is shown, so the display does not time out during
        // a broadcast.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_record);
        rootLayout = findViewById(R.id.record_root);
        containerView = (RelativeLayout) findViewById(R.id.record_container);
        settingsArea = findViewById(R.id.record_settings_area);
        timeLabel = (TextView) findViewById(R.id.record_time);

        cameraSurfaceView = (GLSurfaceView) findViewById(R.id.record_camera_view);
        // Asks for an OpenGL ES 2.0 context; GLSurfaceView needs this before setRenderer.
        cameraSurfaceView.setEGLContextClientVersion(2);
        cameraRenderer = new CameraRenderer(cameraSurfaceView);
        cameraSurfaceView.setRenderer(cameraRenderer);
        // Frames are drawn only on request, not continuously; GLSurfaceView needs the render mode
        // set after setRenderer.
        cameraSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        scaleListener = new ZoomScaleListener();
        touchListener = new ZoomTouchListener(new ScaleGestureDetector(this, scaleListener));

        ImageButton micButton = (ImageButton) findViewById(R.id.record_mic_button);
        // The button drawables must be TransitionDrawables in the layout, or these casts fail.
        micTransition = (TransitionDrawable) micButton.getDrawable();
        micButton.setOnClickListener(new RecordActivity$10(this));
        ImageButton switchButton = (ImageButton) findViewById(R.id.record_switch_camera_button);
        cameraTransition = (TransitionDrawable) switchButton.getDrawable();
        switchButton.setOnClickListener(new RecordActivity$11(this));
        // The switch button is hidden on devices with fewer than two cameras.
        if (Camera.getNumberOfCameras() < 2) {
            switchButton.setVisibility(View.GONE);
        }
        flashButton = (ImageButton) findViewById(R.id.record_flash_button);
        flashButton.setOnClickListener(new FlashClickListener());
        findViewById(R.id.record_resolution_button).setOnClickListener(new ResolutionClickListener());
        recordButton = (ImageButton) findViewById(R.id.record_button);
        recordButton.setOnClickListener(new RecordClickListener());

        commentList = (RecyclerView) findViewById(R.id.record_comment_list);
        layoutManager = new LinearLayoutManager(this);
        commentList.setLayoutManager(layoutManager);
        commentAdapter = new CommentAdapter(this, null);
        commentAdapter.layoutId = R.layout.record_comment_item;
        commentList.setAdapter(commentAdapter);
        commentAdapter.registerAdapterDataObserver(new RecordActivity$13(this));
        commentList.addOnItemTouchListener(new RecordActivity$15(this));
        // The list stays at 0.7 for the first half, then fades out.
        commentsShowAnim = ObjectAnimator.ofFloat(commentList, "alpha", 0.7f, 0.7f, 0f).setDuration(6000);
        commentsShowAnim.addListener(new RecordActivity$14(this));
        commentsHintView = findViewById(R.id.record_comments_hint);
        commentsHintView.setOnTouchListener(new RecordActivity$9(this));
        // The hint fades in over one second when showCommentsHint starts it.
        commentsFadeAnim = ObjectAnimator.ofFloat(commentsHintView, "alpha", 0f, 1f).setDuration(1000);

        // A handler on the main looper, so messages sent from other threads are handled by
        // UiCallback on the UI thread.
        uiHandler = new Handler(Looper.getMainLooper(), new UiCallback());
        pushReceiver = new PushReceiver();
        streamerConnection = new StreamerConnection();
        // BIND_AUTO_CREATE creates the service if needed; streamer stays null until
        // onServiceConnected runs, which happens later, not during this call.
        bindService(new Intent(this, RTMPStreamerService.class), streamerConnection, Context.BIND_AUTO_CREATE);
        locationTracker = new LocationTracker(this, googleApiClient);
    }

    @Override
    protected void onResume() {
        super.onResume();
        new RecordActivity$3(this).execute();
        IntentFilter filter = new IntentFilter(GcmIntentService.ACTION_LIKE_FEEDBACK_RECEIVED);
        filter.addAction(GcmIntentService.ACTION_VIEWER_NAME_UPDATED);
        filter.addAction("ACTION_INSTANT_COMMENT_RECEIVED");
        LocalBroadcastManager.getInstance(this).registerReceiver(pushReceiver, filter);
    }

    @Override
    protected void onPause() {
        // The broadcast stops first, while the GL thread still runs, because stopRecording queues
        // work on it; the renderer and camera are released after that.
        stopRecording();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pushReceiver);
        // The renderer is released on the GL thread, queued before onPause pauses that thread.
        cameraSurfaceView.queueEvent(new RendererRelease());
        cameraSurfaceView.onPause();
        // The camera is released on every pause, so it is not held while the screen is in the
        // background.
        releaseCameraAndPreview();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Matches the bindService call in onCreate.
        unbindService(streamerConnection);
        AccountUtils.dismissProgressDialog();
        // Dismissing the start dialog keeps its window from outliving the activity.
        if (startDialog != null) {
            startDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public View getRootView() {
        return rootLayout;
    }

    /** Releases the open camera, if any; safe from any thread. */
    static void releaseCameraAndPreview() {
        // The shared field is copied and cleared before release, so callers that read it
        // afterwards see null instead of a released camera.
        CameraHolder holder = cameraHolder;
        cameraHolder = null;
        if (holder != null && holder.isOpen()) {
            try {
                holder.stopPreview();
                holder.release();
            } catch (RuntimeException e) {
                // A RuntimeException from the camera is printed and swallowed, so this method
                // never throws to its caller.
                e.printStackTrace();
            }
        }
    }

    static boolean supportsTorch(Camera.Parameters params) {
        // getSupportedFlashModes returns null for a camera without flash, which counts as no
        // torch.
        List<String> modes = params.getSupportedFlashModes();
        return modes != null && modes.contains(Camera.Parameters.FLASH_MODE_TORCH);
    }

    /** Detaches the previous camera from the renderer before it is replaced. */
    static void detachPreviewCallback() {
        CameraHolder holder = cameraHolder;
        if (holder != null && holder.isOpen()) {
            // Passing null removes the callback, so frames stop going to the renderer.
            holder.setPreviewCallback(null);
        }
    }

    /**
     * Chooses the preview size (the one picked in the resolution dialog, else the largest up to
     * 480 lines), applies it and hands the camera's frames to the renderer.
     */
    static void applyPreviewSize(RecordActivity activity, Camera.Parameters params) {
        List<Camera.Size> sizes = params.getSupportedPreviewSizes();
        // Sorted by RecordActivity$18. chosen starts at the first entry and is replaced by each
        // later match, so the last match in sort order wins; without a pick, that is the last size
        // with a height up to 480, and if none qualifies the first entry stays.
        Collections.sort(sizes, new RecordActivity$18(activity));
        ArrayList<Point> resolutions = new ArrayList<Point>();
        Camera.Size chosen = sizes.get(0);
        for (Camera.Size size : sizes) {
            resolutions.add(new Point(size.width, size.height));
            Point selected = activity.selectedSize;
            // A pick from the dialog matches only its exact width and height; without a pick, any
            // height up to 480 qualifies.
            if (selected != null ? size.width == selected.x && size.height == selected.y : size.height <= 480) {
                chosen = size;
            }
        }
        params.setPreviewSize(chosen.width, chosen.height);
        // Continuous video focus is set only where the camera supports it.
        if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
        // The recording hint tells the camera that the preview is used for video.
        params.setRecordingHint(true);
        cameraHolder.setParameters(params);
        cameraHolder.setPreviewCallback(activity.cameraRenderer);
        activity.previewSize = chosen;
        // The full list is kept for the resolution dialog; ResolutionClickListener does nothing
        // while it is still null.
        activity.cameraResolutions = resolutions;
    }

    /** Started with the "public" extra: the start dialog opens with that choice made. */
    static void startWithVisibility(RecordActivity activity, boolean isPublic) {
        if (activity.checkRegistrationCompleted(R.string.sign_in_to_broadcast, activity.rootLayout)) {
            activity.showStartDialog(isPublic);
        }
    }

    /** The stream's image, which the media server has once the stream is visible. */
    static String streamImageUrl(RecordActivity activity) {
        // Example: stream key 12_5000 gives MEDIA_URL + "12_5000.png".
        return AbstractAsyncTask.MEDIA_URL + activity.streamName + ".png";
    }

    /**
     * Announces the broadcast on Facebook when the user granted publishing (RecordActivity$38 then
     * polls the post's comments and likes) and on Twitter for a Twitter user; replies to and
     * favourites of that tweet then reach the overlay through RecordActivity$39.
     */
    static void announceBroadcast(RecordActivity activity) {
        // Both the Graph request and the tweet block until answered, so this must run off the UI
        // thread.
        if (AccountUtils.isFacebookPublishPermitted()) {
            try {
                GraphResponse response = GraphRequest.newPostRequest(AccessToken.getCurrentAccessToken(), "me/feed",
                        new JSONObject().put("message", activity.getString(R.string.watch_my_live_stream,
                                activity.streamTitle))).executeAndWait();
                // Only a successful post sets facebookPostId; on an error it stays null.
                if (response.getError() == null) {
                    activity.facebookPostId = response.getJSONObject().getString("id");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Without a Twitter session the method ends here, after the Facebook part.
        if (!AccountUtils.isTwitterLoggedIn()) {
            return;
        }
        TwitterAuthToken token = Twitter.getSessionManager().getActiveSession().authToken;
        // One configuration serves both the call that posts the tweet and the streaming
        // connection.
        twitter4j.conf.Configuration configuration = new ConfigurationBuilder()
                .setOAuthConsumerKey("YOUR_TWITTER_CONSUMER_KEY")
                .setOAuthConsumerSecret("YOUR_TWITTER_CONSUMER_SECRET")
                .setOAuthAccessToken(token.token)
                .setOAuthAccessTokenSecret(token.secret).build();
        try {
            long tweetId = new TwitterFactory(configuration).getInstance()
                    .updateStatus(activity.getString(R.string.watch_my_live_stream, activity.streamTitle)).getId();
            TwitterStream stream = new TwitterStreamFactory(configuration).getInstance();
            stream.addListener(new RecordActivity$39(activity, tweetId, activity));
            // The stream is stored only after it is started, so stopRecording can shut it down.
            stream.user();
            activity.twitterStream = stream;
        } catch (TwitterException e) {
            // A failed tweet leaves twitterStream null; the Facebook part has already run.
            e.printStackTrace();
        }
    }

    /** Shows the comments hint once the list has faded out. */
    static void showCommentsHint(RecordActivity activity) {
        // The hint appears only when there is at least one comment to bring back.
        if (activity.commentAdapter.getItemCount() > 0) {
            activity.commentsHintView.setVisibility(View.VISIBLE);
            activity.commentsFadeAnim.start();
        }
    }

    /** A sustained backlog: the count starts over so the stop is asked for once. */
    static void resetBacklogTicks(RecordActivity activity) {
        activity.backlogTicks = 0;
    }

    /** Turns the preview to the screen's rotation; runs on the UI and the GL thread. */
    void refreshPreviewOrientation() {
        CameraHolder holder = cameraHolder;
        if (holder == null || !holder.isOpen()) {
            return;
        }
        // getRotation gives 0 to 3 quarter turns, so degrees is 0, 90, 180 or 270.
        int degrees = getWindowManager().getDefaultDisplay().getRotation() * 90;
        Camera.CameraInfo info = holder.getInfo();
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front camera's image is mirrored, so its angle is turned the other way. Example:
            // orientation 270 and degrees 90 give (270 + 90) % 360 = 0, then (360 - 0) % 360 = 0.
            holder.setDisplayOrientation((360 - (info.orientation + degrees) % 360) % 360);
        } else {
            // Back camera: orientation 90 gives 90 with the screen at 0 and 0 with the screen at
            // 90.
            holder.setDisplayOrientation((info.orientation - degrees + 360) % 360);
        }
    }

    void showNotEligibleDialog() {
        // Not cancelable, and OK finishes the activity, so the user cannot stay on this screen.
        new AlertDialog.Builder(this).setMessage(R.string.device_not_eligible).setCancelable(false)
                .setPositiveButton(R.string.ok, new FinishClickListener()).show();
    }

    void showStartDialog(boolean isPublic) {
        // The checkbox starts from the caller's choice; the record button always passes true.
        View view = getLayoutInflater().inflate(R.layout.dialog_start_broadcast, null);
        ((CheckBox) view.findViewById(R.id.broadcast_public_check)).setChecked(isPublic);
        StartDialogListener listener = new StartDialogListener(view);
        // Start and notify-contacts share one listener, which tells them apart by the button id;
        // cancel only closes the dialog.
        startDialog = new AlertDialog.Builder(this).setTitle(R.string.record).setView(view)
                .setPositiveButton(R.string.start, listener)
                .setNeutralButton(R.string.notify_contacts, listener)
                .setNegativeButton(R.string.cancel, null).show();
    }

    /** The contacts to notify of the broadcast, picked in ContactShareFragment. */
    @Override
    public void onContactsSelected(HashMap<String, ContactsData.Contact> contacts) {
        // An empty selection starts nothing.
        if (!contacts.isEmpty()) {
            startBroadcast(ContactShareFragment.joinEmails(contacts), ContactShareFragment.joinIds(contacts));
        }
    }

    /** Registers the stream under a new key; StreamRegistered goes on once the server agreed. */
    void startBroadcast(String mails, String ids) {
        // The key is the user id, an underscore and the current milliseconds; user 12 at 5000 ms
        // gives 12_5000, so one user's broadcasts get different keys.
        streamName = AccountUtils.getUserId(this) + "_" + System.currentTimeMillis();
        // The six strings are the title, the key, the contact mails, the public flag as "true" or
        // "false", the contact ids and "true"; mails and ids are null when no contacts were
        // picked.
        new RegisterStreamTask(new StreamRegistered(), this).execute(new String[] {streamTitle, streamName, mails,
                String.valueOf(streamPublic), ids, "true"});
    }

    /** Stops everything the broadcast started; does nothing when not live. */
    void stopRecording() {
        // Guards against a second call, such as onPause after the record button already stopped;
        // every field used below is set only while live.
        if (!live) {
            return;
        }
        live = false;
        // The timer is cancelled first so no more ticks arrive while the rest stops.
        timer.cancel();
        // Queued on the GL thread, the thread where StreamOpened started its part with
        // RecordActivity$21.
        cameraSurfaceView.queueEvent(new RecordActivity$22(this));
        // finish blocks until the encoder thread has left its loop and released the microphone and
        // codec, so no audio is queued after streamer.stop.
        audioEncoder.finish();
        streamer.stop();
        locationTracker.stopLocationUpdates();
        // Clearing the listener detaches this broadcast's location handling.
        locationTracker.listener = null;
        facebookPostId = null;
        if (twitterStream != null) {
            twitterStream.shutdown();
            twitterStream = null;
        }
        // INVISIBLE keeps the label's space in the layout.
        timeLabel.setVisibility(View.INVISIBLE);
        recordButton.setImageDrawable(null);
    }

    /**
     * Reads the Facebook announcement and reports the comments and likes after the known ones, at
     * most commentLimit and likeLimit of them per call (Facebook is source 2).
     */
    void requestComments(String postId, int commentLimit, int likeLimit, int knownComments, int knownLikes,
                         CommentCallback callback) {
        // A blocking request, so callers must run this method off the UI thread; on an error
        // nothing is reported and the counts stay.
        GraphResponse response = GraphRequest.newGetRequest(AccessToken.getCurrentAccessToken(), postId).executeAndWait();
        if (response.getError() != null) {
            return;
        }
        try {
            JSONArray comments = response.getJSONObject().getJSONObject("comments").getJSONArray("data");
            // Starts after the knownComments already reported and reports at most commentLimit
            // more. Example: known 3, limit 5 and 10 comments report indexes 3 to 7 and leave
            // fbCommentCount at 8.
            for (int i = knownComments; i < comments.length() && i < knownComments + commentLimit; i++) {
                JSONObject comment = comments.getJSONObject(i);
                JSONObject from = comment.getJSONObject("from");
                // optString gives null when there is no picture; created_time is read with getLong
                // and passed to Date as milliseconds, and a value that is not a number throws
                // JSONException, which ends the call.
                callback.onCommentReceived(from.getString("name"), comment.getString("message"),
                        from.optString("picture", null), new Date(comment.getLong("created_time")), 2);
                // Updated after each report, so an exception part-way still counts the comments
                // already shown.
                fbCommentCount = i + 1;
            }
            // Likes are read only when the comments parsed; a post without a comments object
            // throws before this line.
            JSONArray likes = response.getJSONObject().getJSONObject("likes").getJSONArray("data");
            for (int i = knownLikes; i < likes.length() && i < knownLikes + likeLimit; i++) {
                // New likes are reported one call each, with source 2.
                callback.onLikeReceived(2);
                fbLikeCount = i + 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCommentReceived(String name, String text, String imageUrl, Date createdAt, int source) {
        // Callbacks arrive from background threads, so the item is added on the UI thread; it
        // carries id 0 and does not keep the source.
        runOnUiThread(new ShowComment(new CommentItem(0, name, text, imageUrl, 0, createdAt.getTime(), 0, false)));
    }

    @Override
    public void onLikeReceived(int source) {
        runOnUiThread(new RecordActivity$42(this, source));
    }

    @Override
    public void onResolutionSelected(Point size, boolean isAuto) {
        // The picked size is stored first, so that applyPreviewSize looks for it; the dialog was
        // shown with the tag "resolutions", which finds it here.
        selectedSize = size;
        ((CameraResolutionsDialogFragment) getSupportFragmentManager().findFragmentByTag("resolutions")).dismiss();
        new RecordActivity$11$1(new RecordActivity$11(this)).execute();
    }

    /** Pinch gestures on the preview go to the zoom listener. */
    static final class ZoomTouchListener implements View.OnTouchListener {
        final ScaleGestureDetector detector;

        ZoomTouchListener(ScaleGestureDetector detector) {
            this.detector = detector;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            return detector.onTouchEvent(event);
        }
    }

    /** The record button: stops a live broadcast, or asks for its title to start one. */
    final class RecordClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // While live the button stops the broadcast; otherwise, if checkRegistrationCompleted
            // allows it, the start dialog opens with public checked.
            if (live) {
                stopRecording();
            } else if (checkRegistrationCompleted(R.string.sign_in_to_broadcast, rootLayout)) {
                showStartDialog(true);
            }
        }
    }

    /** Switches the torch on and off. */
    final class FlashClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The holder's parameters are changed and written back; the icon shows the state just
            // set, so in torch mode a click turns the flash off and shows ic_flash_off.
            Camera.Parameters params = cameraHolder.parameters;
            boolean on = Camera.Parameters.FLASH_MODE_TORCH.equals(params.getFlashMode());
            params.setFlashMode(on ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_TORCH);
            cameraHolder.setParameters(params);
            flashButton.setImageResource(on ? R.drawable.ic_flash_off : R.drawable.ic_flash_on);
        }
    }

    /** Offers the camera resolutions while not live. */
    final class ResolutionClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The encoder keeps the size it started with, so the size is changed only when idle.
            if (live || cameraResolutions == null) {
                return;
            }
            CameraResolutionsDialogFragment fragment = new CameraResolutionsDialogFragment();
            fragment.cameraResolutions = cameraResolutions;
            // Marks the current preview size as the selected one in the dialog.
            fragment.selectedWidth = previewSize.width;
            fragment.selectedHeight = previewSize.height;
            fragment.adapter.update(cameraResolutions, false, false);
            fragment.show(getSupportFragmentManager(), "resolutions");
        }
    }

    /** Starts the broadcast with the title and public flag from the start dialog, or first lets the user pick contacts to notify. */
    final class StartDialogListener implements DialogInterface.OnClickListener {
        final View view;

        StartDialogListener(View view) {
            this.view = view;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // An empty or blank name becomes default_stream_name.
            streamTitle = ((EditText) view.findViewById(R.id.broadcast_name_edit)).getText().toString().trim();
            if (streamTitle.length() == 0) {
                streamTitle = getString(R.string.default_stream_name);
            }
            streamPublic = ((CheckBox) view.findViewById(R.id.broadcast_public_check)).isChecked();
            // Notify-contacts defers the start: onContactsSelected starts the broadcast once
            // contacts are picked, using the title and flag stored here.
            if (which == DialogInterface.BUTTON_NEUTRAL) {
                ContactShareFragment fragment = new ContactShareFragment();
                fragment.mode = 0;
                fragment.shareStream = false;
                fragment.title = getString(R.string.choose_contacts_to_share_live_stream);
                fragment.show(getSupportFragmentManager(), "contacts");
            } else {
                // Start begins without contacts, so mails and ids go as null.
                startBroadcast(null, null);
            }
        }
    }

    /** Closes the screen. */
    final class FinishClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            finish();
        }
    }

    /** The server's answer to the stream registration. */
    final class StreamRegistered extends IAsyncTaskListener {
        @Override
        public void onPostExecute(Object result) {
            // Anything but Boolean.TRUE, null included, counts as failure, and no stream is
            // opened.
            if (Boolean.TRUE.equals(result)) {
                // Opening is posted to the streamer's handler, so it runs on the streamer's
                // thread; the URL is MEDIA_URL followed by the stream key.
                streamerHandler.post(new OpenStream(AbstractAsyncTask.MEDIA_URL + streamName));
            } else {
                Snackbar.make(rootLayout, R.string.stream_not_started, Snackbar.LENGTH_LONG).show();
            }
        }
    }

    /** Opens the streamer on its own thread, then reports back on the UI thread. */
    final class OpenStream implements Runnable {
        final String url;

        OpenStream(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            // The open result goes back to the UI thread, where live and the views may be changed.
            runOnUiThread(new StreamOpened(streamer.open(url)));
        }
    }

    /** Goes live: sound, pictures, the timer, location and the announcement start together. */
    final class StreamOpened implements Runnable {
        final boolean opened;

        StreamOpened(boolean opened) {
            this.opened = opened;
        }

        @Override
        public void run() {
            // A failed open or a finishing activity ends here; live stays false, so stopRecording
            // has nothing to undo.
            if (!opened || isFinishing()) {
                Snackbar.make(rootLayout, R.string.stream_not_started, Snackbar.LENGTH_LONG).show();
                return;
            }
            live = true;
            // One start time is shared by audio and pictures, so both count their timestamps from
            // the same instant.
            long startTime = System.currentTimeMillis();
            elapsedSeconds = 0;
            lastPendingCount = 0;
            backlogTicks = 0;
            audioEncoder = new AudioEncoder(startTime);
            audioEncoder.start();
            cameraSurfaceView.queueEvent(new RecordActivity$21(RecordActivity.this, startTime));
            timer = new Timer();
            // The first tick comes after one second, then one every second.
            timer.scheduleAtFixedRate(new RecordActivity$38(RecordActivity.this), 1000, 1000);
            locationTracker.listener = new RecordActivity$7(RecordActivity.this, true);
            locationTracker.startLocationUpdates();
            new RecordActivity$43(RecordActivity.this).start();
            // Shows time 0 at once instead of waiting for the first tick.
            timeLabel.setText(AccountUtils.formatTime(0));
            timeLabel.setVisibility(View.VISIBLE);
            // The button now shows pause, and a click on it stops the broadcast.
            recordButton.setImageResource(android.R.drawable.ic_media_pause);
        }
    }

    /** Messages of RecordActivity$38: 1 a second passed, 2 connection lost, 3 low bandwidth. */
    final class UiCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            // Messages 2 and 3 are ignored once not live, so a message that arrives after stopping
            // does nothing.
            if (msg.what == 1) {
                timeLabel.setText(AccountUtils.formatTime(elapsedSeconds));
            } else if (msg.what == 2 && live) {
                Snackbar.make(rootLayout, R.string.connection_lost, Snackbar.LENGTH_LONG).show();
                stopRecording();
            } else if (msg.what == 3 && live) {
                // run() is called directly, on the UI thread.
                new RecordActivity$6(RecordActivity.this).run();
            }
            return true;
        }
    }

    /** Appends a live comment to the list and shows it. */
    final class ShowComment implements Runnable {
        final CommentItem item;

        ShowComment(CommentItem item) {
            this.item = item;
        }

        @Override
        public void run() {
            // The item is appended at the end, the hint is hidden and the list is reset to 0.7
            // alpha. Cancelling and starting again restarts the six-second fade, so each new
            // comment keeps the list up for the full time.
            commentAdapter.addItems(commentAdapter.getItemCount(), Collections.singletonList(item));
            commentsHintView.setVisibility(View.INVISIBLE);
            commentList.setAlpha(0.7f);
            commentList.setVisibility(View.VISIBLE);
            commentsShowAnim.cancel();
            commentsShowAnim.start();
        }
    }

    /** Likes, comments and joining viewers of this stream, pushed while it is live. */
    final class PushReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Viewer names are shown whatever stream they name; likes and comments only when
            // STREAM_URL equals this broadcast's key, which is null before the first broadcast.
            if (GcmIntentService.ACTION_VIEWER_NAME_UPDATED.equals(action)) {
                runOnUiThread(new RecordActivity$27(RecordActivity.this,
                        intent.getStringExtra(GcmIntentService.VIEWER_NAME)));
            } else if (streamName != null && streamName.equals(intent.getStringExtra("STREAM_URL"))) {
                if (GcmIntentService.ACTION_LIKE_FEEDBACK_RECEIVED.equals(action)) {
                    // Pushes are reported as source 3, while Facebook is source 2.
                    onLikeReceived(3);
                } else {
                    // A missing DATE gives a Date of 0 milliseconds.
                    onCommentReceived(intent.getStringExtra("AUTHOR_NAME"), intent.getStringExtra("INSTANT_COMMENT"),
                            intent.getStringExtra("AUTHOR_PHOTO"), new Date(intent.getLongExtra("DATE", 0)), 3);
                }
            }
        }
    }

    /** Takes the streamer from the bound RTMPStreamerService. */
    final class StreamerConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // One handler object serves as both the Handler for posting and the RtmpStreamer.
            RTMPStreamerService.StreamerHandler handler = ((RTMPStreamerService.LocalBinder) binder).getHandler();
            streamerHandler = handler;
            streamer = handler;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            streamer = null;
        }
    }

    /** Releases the camera renderer. */
    final class RendererRelease implements Runnable {
        @Override
        public void run() {
            cameraRenderer.release();
        }
    }

    /**
     * Records the microphone and encodes it to AAC; each frame goes to the streamer with an ADTS
     * header, stamped from the broadcast's start time. Muted, it encodes silence.
     */
    final class AudioEncoder extends Thread {
        final long startTime;
        /**
         * volatile because finish clears it from the UI thread while run reads it on the encoder
         * thread.
         */
        volatile boolean running = true;

        AudioEncoder(long startTime) {
            super("AudioEncoder");
            this.startTime = startTime;
        }

        @Override
        public void run() {
            AudioRecord recorder = null;
            MediaCodec codec = null;
            try {
                // The record buffer is four times the minimum the device reports for this format.
                recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, AudioRecord.getMinBufferSize(SAMPLE_RATE,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT) * 4);
                MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, SAMPLE_RATE, 1);
                format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
                // 64 kbit/s mono AAC LC at the shared sample rate.
                format.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
                codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
                codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                codec.start();
                // Recording starts only after the codec has started, so the first read has a codec
                // to feed.
                recorder.startRecording();
                // 2048 bytes hold 1024 16-bit mono samples per read.
                byte[] pcm = new byte[2048];
                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                while (running) {
                    int read = recorder.read(pcm, 0, pcm.length);
                    // Waits up to 10 ms (10000 µs) for an input buffer; the samples are queued
                    // only when the read returned data and a buffer is free.
                    int index = codec.dequeueInputBuffer(10000);
                    if (read > 0 && index >= 0) {
                        if (soundMode == SOUND_MUTED) {
                            // Muting zeroes the samples after they are read, so the timing and
                            // flow of frames stay the same.
                            Arrays.fill(pcm, (byte) 0);
                        }
                        ByteBuffer input = codec.getInputBuffers()[index];
                        input.clear();
                        input.put(pcm, 0, read);
                        // The timestamp is microseconds since the broadcast start; 1.5 s after the
                        // start gives 1500000.
                        codec.queueInputBuffer(index, 0, read, (System.currentTimeMillis() - startTime) * 1000, 0);
                    }
                    // Drains every ready output before the next read, with a timeout of 0 so it
                    // returns at once; negative indexes other than INFO_TRY_AGAIN_LATER are
                    // skipped.
                    while ((index = codec.dequeueOutputBuffer(info, 0)) != MediaCodec.INFO_TRY_AGAIN_LATER) {
                        if (index >= 0) {
                            // Codec config buffers carry no audio frame and are not sent.
                            if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0) {
                                byte[] frame = adtsFrame(info.size);
                                ByteBuffer output = codec.getOutputBuffers()[index];
                                output.position(info.offset);
                                // The payload goes after the 7 header bytes; 200 encoded bytes
                                // give a 207-byte frame.
                                output.get(frame, 7, info.size);
                                // The streamer gets milliseconds, converted back from the codec's
                                // microseconds.
                                streamer.queueAudio(frame, frame.length, (int) (info.presentationTimeUs / 1000));
                            }
                            // Every dequeued output buffer is handed back, whether it was sent or
                            // not, so the codec can reuse it.
                            codec.releaseOutputBuffer(index, false);
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure ends the thread; finally releases the recorder and the codec either
                // way.
                e.printStackTrace();
            } finally {
                if (recorder != null) {
                    recorder.release();
                }
                if (codec != null) {
                    codec.release();
                }
            }
        }

        /** A frame buffer of size bytes behind an ADTS header: AAC LC, 44.1 kHz, mono. */
        byte[] adtsFrame(int size) {
            // The length covers the header too, so it is the payload size plus 7.
            int length = size + 7;
            // copyOf pads the 7 header bytes with zeros up to length, leaving the payload area for
            // run to fill.
            return Arrays.copyOf(new byte[] {(byte) 0xff, (byte) 0xf1, (byte) 0x50, (byte) (0x40 | (length >> 11)),
                    (byte) ((length >> 3) & 0xff), (byte) (((length & 7) << 5) | 0x1f), (byte) 0xfc}, length);
        }

        void finish() {
            // Clearing the flag ends the loop after its current pass, and join waits for the
            // release; called on the UI thread, it blocks that thread until then.
            running = false;
            try {
                join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
