/*
 * Plays a stream's MP4 from the media server in a VideoView, with an overlay of controls and the
 * comment sheet of the base class. onCreate resolves videoId from a Stream object, a stream key or
 * a notification, fills the title and counts, and starts loading the video; preparedListener then
 * starts playback. Touches go through a GestureDetector whose swipe callbacks load or collapse the
 * comments. pushReceiver is registered only between onResume and onPause and keeps the counts and
 * comments current. The like, edit and remove actions are wired only when a Stream object was
 * passed in, so their listeners always have one.
 */
package com.fenleza;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.Snackbar;
import android.support.v4.content.LocalBroadcastManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.fenleza.base.BottomCommentSheetBaseActivity;
import com.fenleza.listeners.IAsyncTaskListener;
import com.fenleza.message.GcmIntentService;
import com.fenleza.tasks.AbstractAsyncTask;

import unnamed.AccountUtils;
import unnamed.CommentItem;
import unnamed.ContactShareFragment;
import unnamed.DeleteStreamTask;
import unnamed.MediaControlOverlay;
import unnamed.RegisterFeedbackTask;
import unnamed.Stream;
import unnamed.SwipeGestureListener;
import unnamed.TooltipPopup;

/**
 * Plays one stream under its comment sheet. It opens with a Stream (STREAM_OBJECT_EXTRA, from the
 * lists), a stream key ("stream-name", from a PI device) or a notification (STREAM_URL). A YouTube
 * stream (type 1) is handed to whatever plays YouTube links. While in front it shows the likes,
 * viewers and comments that push messages report. The owner may rename the stream or remove it; a
 * removal returns the stream's id as "streamUrl" with RESULT_OK.
 */
public class MediaPlayerActivity extends BottomCommentSheetBaseActivity {
    View rootLayout;
    VideoView videoView;
    MediaControlOverlay mediaControls;
    GestureDetector gestureDetector;
    TextView titleView;
    TextView viewerCountView;
    TextView likeCountView;
    AlertDialog editDialog;
    /**
     * Null when opened by stream key or notification; then only the title, share button, video and
     * push updates are set up.
     */
    Stream stream;
    String videoId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stream = (Stream) getIntent().getSerializableExtra("STREAM_OBJECT_EXTRA");
        // Lookup order: the Stream's videoId, then the stream-name extra, then STREAM_URL. When a
        // Stream is given but its videoId is null, STREAM_URL still fills in.
        videoId = stream != null ? stream.videoId : getIntent().getStringExtra("stream-name");
        if (videoId == null) {
            videoId = getIntent().getStringExtra("STREAM_URL");
        }
        // The YouTube branch returns before setContentView, so none of the views or the overlay
        // are created for that instance.
        if (stream != null && stream.type == 1) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + videoId)));
            finish();
            return;
        }
        setContentView(R.layout.activity_media_player);
        rootLayout = findViewById(R.id.player_root);
        initViews();
        titleView = (TextView) findViewById(R.id.player_title);
        viewerCountView = (TextView) findViewById(R.id.player_viewer_count);
        likeCountView = (TextView) findViewById(R.id.player_like_count);
        if (stream != null) {
            titleView.setText(stream.title);
            viewerCountView.setText(String.valueOf(stream.viewerCount));
            likeCountView.setText(String.valueOf(stream.likeCount));
            AccountUtils.animateLikeButton(stream.liked, false, likeCountView);
            likeCountView.setOnClickListener(likeClickListener);
            // Edit and remove appear only when the stream's userId is the signed-in user's id.
            if (stream.userId == AccountUtils.getUserId(this)) {
                findViewById(R.id.edit_stream_button).setVisibility(View.VISIBLE);
                findViewById(R.id.edit_stream_button).setOnClickListener(editClickListener);
                findViewById(R.id.remove_stream_button).setVisibility(View.VISIBLE);
                findViewById(R.id.remove_stream_button).setOnClickListener(removeClickListener);
            }
        } else {
            // Without a Stream the title comes from the STREAM_NAME extra and the like count is
            // hidden, since there is no Stream to count in.
            titleView.setText(getIntent().getStringExtra("STREAM_NAME"));
            likeCountView.setVisibility(View.GONE);
        }

        findViewById(R.id.share_stream_button).setOnClickListener(shareClickListener);
        videoView = (VideoView) findViewById(R.id.video_view);
        // The overlay reads its player on every show, so it is set first.
        mediaControls = new MediaControlOverlay(this);
        mediaControls.player = videoView;
        mediaControls.anchor = videoView;
        // The overlay follows the video view's layout changes through its own listener.
        videoView.addOnLayoutChangeListener(mediaControls.layoutChangeListener);
        videoView.setOnPreparedListener(preparedListener);
        gestureDetector = new GestureDetector(this, new SwipeGestureListener(swipeListener));
        videoView.setOnTouchListener(touchListener);
        // The URL is MEDIA_URL, then the video id, then ".mp4"; for id abc that is MEDIA_URL +
        // "abc.mp4".
        videoView.setVideoURI(Uri.parse(AbstractAsyncTask.MEDIA_URL + videoId + ".mp4"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered in onResume and unregistered in onPause, so push updates reach this screen
        // only while it is in front, and each registration is matched by exactly one
        // unregistration.
        IntentFilter filter = new IntentFilter(GcmIntentService.VIEWER_COUNT_UPDATED);
        filter.addAction(GcmIntentService.ACTION_LIKE_FEEDBACK_RECEIVED);
        filter.addAction("ACTION_INSTANT_COMMENT_RECEIVED");
        LocalBroadcastManager.getInstance(this).registerReceiver(pushReceiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pushReceiver);
        // Hides the overlay so it is not left over the video while the activity is paused.
        mediaControls.hide();
    }

    @Override
    public View getRootView() {
        return rootLayout;
    }

    private final MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            videoView.start();
            mediaControls.show(3000);
            // The swipe tooltip is shown every time the video finishes preparing.
            new TooltipPopup(getString(R.string.swipe_for_comments), videoView).show();
        }
    };

    /**
     * A horizontal fling opens or closes the comments; any other tap shows the controls.
     */
    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // GestureDetector.onTouchEvent returns true when it consumed the event. Only an
            // unconsumed ACTION_UP, the end of a tap or a drag that was no fling, shows the
            // controls. Returning true claims every touch for the video view.
            if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
                mediaControls.show(3000);
            }
            return true;
        }
    };

    private final SwipeGestureListener.SwipeListener swipeListener = new SwipeGestureListener.SwipeListener() {
        @Override
        public void onSwipeRight() {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }

        @Override
        public void onSwipeLeft() {
            // loadComments gets the resolved videoId, so comments load also when no Stream was
            // passed in.
            loadComments(videoId);
        }
    };

    /**
     * Same toggle and call as a like on a stream card: 1 liked, -1 unliked.
     */
    private final View.OnClickListener likeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Any value other than 1 counts as not liked. From 1 a click sets -1 and subtracts
            // one; otherwise it sets 1 and adds one. Example: 5 likes with liked at 1 become 4
            // likes with liked at -1.
            if (stream.liked == 1) {
                stream.liked = -1;
                stream.likeCount -= 1;
            } else {
                stream.liked = 1;
                stream.likeCount += 1;
            }
            likeCountView.setText(String.valueOf(stream.likeCount));
            AccountUtils.animateLikeButton(stream.liked, true, likeCountView);
            // The new state goes as a string, "1" or "-1", together with the video id; the count
            // on screen was already changed before this call, and the task gets no listener.
            new RegisterFeedbackTask(null, MediaPlayerActivity.this).execute(new String[]{stream.videoId, String.valueOf(stream.liked)});
        }
    };

    /** Shares the stream with contacts picked in ContactShareFragment (mode 0). */
    private final View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ContactShareFragment fragment = new ContactShareFragment();
            // The title is taken from the view rather than from stream, so sharing works also
            // without a Stream and uses an edited title.
            fragment.setStreamInfo(titleView.getText().toString(), videoId);
            fragment.show(getSupportFragmentManager(), "dialog");
        }
    };

    /** The share's result from ContactShareFragment: a Boolean. */
    @Override
    public IAsyncTaskListener createTaskListener() {
        // Anything but Boolean.TRUE, null included, shows the failure message.
        return new IAsyncTaskListener() {
            @Override
            public void onPostExecute(Object result) {
                Snackbar.make(rootLayout, Boolean.TRUE.equals(result) ? R.string.stream_shared
                        : R.string.failed_on_sharing, Snackbar.LENGTH_LONG).show();
            }
        };
    }

    private final View.OnClickListener editClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The dialog is kept in editDialog so editListener can read the entered values; the
            // last argument is the current public state, the inverse of isSecret.
            editDialog = AccountUtils.showEditStreamDialog(MediaPlayerActivity.this, getString(R.string.edit_stream),
                    stream.title, stream.id, editListener, !stream.isSecret);
        }
    };

    /**
     * Takes the name and flag from the edit dialog once the server saved them.
     */
    private final IAsyncTaskListener editListener = new IAsyncTaskListener() {
        @Override
        public void onPostExecute(Object result) {
            if (Boolean.TRUE.equals(result)) {
                stream.title = ((EditText) editDialog.findViewById(R.id.dialog_edit_text)).getText().toString();
                // The checkbox stands for public, so isSecret is stored as its inverse.
                stream.isSecret = !((CheckBox) editDialog.findViewById(R.id.edit_public_chkbox)).isChecked();
                titleView.setText(stream.title);
                Snackbar.make(rootLayout, R.string.stream_updated, Snackbar.LENGTH_SHORT).show();
            } else {
                Snackbar.make(rootLayout, R.string.stream_update_failed, Snackbar.LENGTH_SHORT).show();
            }
        }
    };

    private final View.OnClickListener removeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            new AlertDialog.Builder(MediaPlayerActivity.this)
                    .setTitle(R.string.remove_stream_title)
                    .setMessage(R.string.remove_stream_message)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Removal starts only after the user confirms; the negative button
                            // closes the dialog and does nothing else.
                            new DeleteStreamTask(removeListener, MediaPlayerActivity.this).execute(stream.id);
                        }
                    })
                    .setNegativeButton(android.R.string.no, null)
                    .show();
        }
    };

    /**
     * A removed stream closes the player and tells the lists which stream to drop.
     */
    private final IAsyncTaskListener removeListener = new IAsyncTaskListener() {
        @Override
        public void onPostExecute(Object result) {
            if (Boolean.TRUE.equals(result)) {
                // The stream's id goes back under the extra "streamUrl"; the profile screen's
                // onActivityResult reads it for request code 5 and drops that stream from its
                // list.
                setResult(RESULT_OK, new Intent().putExtra("streamUrl", stream.id));
                finish();
            } else {
                Snackbar.make(rootLayout, R.string.stream_remove_failed, Snackbar.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Push messages passed on by GcmIntentService. Likes and comments count only for this stream.
     */
    private final BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Viewer counts are applied whatever stream they name; likes and comments only when
            // their STREAM_URL equals videoId.
            if (GcmIntentService.VIEWER_COUNT_UPDATED.equals(intent.getAction())) {
                viewerCountView.setText(intent.getStringExtra(GcmIntentService.VIEW_COUNT));
            } else if (videoId.equals(intent.getStringExtra("STREAM_URL"))) {
                if (GcmIntentService.ACTION_LIKE_FEEDBACK_RECEIVED.equals(intent.getAction())) {
                    if (stream != null) {
                        // Each like push adds exactly one; without a Stream there is no count to
                        // update.
                        stream.likeCount += 1;
                        likeCountView.setText(String.valueOf(stream.likeCount));
                    }
                } else {
                    // The service passes on only comments of other users, which this user cannot
                    // delete.
                    commentAdapter.addItem(new CommentItem(intent.getIntExtra("AUTHOR_ID", 0),
                            intent.getStringExtra("AUTHOR_NAME"), intent.getStringExtra("INSTANT_COMMENT"),
                            intent.getStringExtra("AUTHOR_PHOTO"), 0,
                            intent.getLongExtra("DATE", System.currentTimeMillis()),
                            intent.getIntExtra("INSTANT_COMMENT_ID", 0), false));
                    // Refreshes the empty state, as the list may have just gone from zero to one
                    // item.
                    updateEmptyState();
                }
            }
        }
    };
}
