/*
 * Shows a playback control bar in a non-focusable popup over the bottom edge of an anchor view,
 * with a play/pause button, a seek bar scaled 0–1000 and current/total time labels, all driving a
 * MediaPlayerControl. Callers set player and anchor before calling show(). show() places the
 * popup, refreshes the controls and queues two handler messages: code 2 refreshes progress about
 * once a second while playing, and code 1 hides the popup after the timeout. Seek-bar drags set
 * the shared dragging flag, which pauses progress refreshes until the drag ends. The layout
 * listener, when attached to a view, re-aligns the showing popup after layout changes.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bugsense.trace.BugSenseHandler;
import com.fenleza.R;

import java.util.Formatter;
import java.util.Locale;

public final class MediaControlOverlay
{
    private final Activity activity;
    public PopupWindow popup;
    private View rootView;
    public ImageButton pauseButton;
    public SeekBar progressBar;
    private TextView totalTimeView;
    /**
     * Read by every control handler; updateProgress returns 0 while it is null.
     */
    public MediaController.MediaPlayerControl player;
    /**
     * View the popup is placed over; while it is null, show() and hide() leave the popup alone,
     * though show() still queues its messages.
     */
    public View anchor;
    TextView currentTimeView;
    /**
     * The formatter writes into this builder, so stringForTime empties it before each use to reuse
     * one buffer.
     */
    StringBuilder formatBuilder;
    Formatter formatter;
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch; while set, updateProgress returns
     * 0 without touching the views and the handler stops rescheduling refreshes.
     */
    boolean dragging;
    /**
     * Moves the popup only while it is showing and keeps its current size, so it stays
     * bottom-aligned over the anchor after a layout change.
     */
    public final View.OnLayoutChangeListener layoutChangeListener =
            new View.OnLayoutChangeListener()
            {
                @Override
                public final void onLayoutChange(final View v,
                                                 final int left, final int top,
                                                 final int right,
                                                 final int bottom,
                                                 final int oldLeft,
                                                 final int oldTop,
                                                 final int oldRight,
                                                 final int oldBottom)
                {
                    if (MediaControlOverlay.this.popup.isShowing())
                    {
                        final int[] position = computePopupPosition();
                        MediaControlOverlay.this.popup.update(position[0],
                                                              position[1],
                                                              MediaControlOverlay.this.popup.getWidth(),
                                                              MediaControlOverlay.this.popup.getHeight());
                    }
                }
            };

    /**
     * Receives the new position in milliseconds after each user-driven seek, once player.seekTo
     * has been called.
     */
    public interface SeekListener
    {
        void onSeek(final int newPos);
    }

    public SeekListener seekListener;

    /**
     * Builds the popup from R.layout.media_controller; each control lookup is null-checked, and
     * later methods repeat those checks, so a layout lacking a view still works. The popup is not
     * focusable so the activity keeps key events, and volume keys are routed to the music stream.
     */
    public MediaControlOverlay(final Activity activity)
    {
        this.activity = activity;
        this.popup = new PopupWindow(this.activity);
        this.activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        this.popup.setFocusable(false);
        this.popup.setBackgroundDrawable(null);
        final LayoutInflater inflater =
                (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //noinspection ConstantConditions
        this.rootView = inflater.inflate(R.layout.media_controller, null);
        final View rootView = this.rootView;
        this.pauseButton = (ImageButton) rootView.findViewById(R.id.pause);
        if (this.pauseButton != null)
        {
            this.pauseButton.requestFocus();
            this.pauseButton.setOnClickListener(this.playPauseListener);
        }
        this.progressBar = (SeekBar) rootView.findViewById(R.id.mediacontroller_progress);
        if (this.progressBar != null)
        {
            this.progressBar.setOnSeekBarChangeListener(this.seekBarListener);
            // Progress is kept in thousandths of the duration, the scale onProgressChanged and
            // updateProgress both assume.
            this.progressBar.setMax(1000);
        }
        this.totalTimeView = (TextView) rootView.findViewById(R.id.time);
        this.currentTimeView = (TextView) rootView.findViewById(R.id.time_current);
        this.formatBuilder = new StringBuilder();
        this.formatter = new Formatter(this.formatBuilder, Locale.getDefault());
        this.popup.setContentView(this.rootView);
        this.popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Returns screen x,y that puts the popup's bottom on the anchor's bottom: the content is
     * measured no wider than the anchor and its height is subtracted. For an anchor at y=200 with
     * height 600 and content 120 tall, y = 200 + 600 - 120 = 680. Requires anchor to be set.
     */
    final int[] computePopupPosition()
    {
        final int[] location = new int[2];

        this.anchor.getLocationOnScreen(location);

        final View contentView = this.popup.getContentView();
        final int wSpec = View.MeasureSpec.makeMeasureSpec(this.anchor.getWidth(),
                                                           View.MeasureSpec.AT_MOST);
        final int hSpec = View.MeasureSpec.makeMeasureSpec(this.anchor.getHeight(),
                                                           View.MeasureSpec.UNSPECIFIED);
        contentView.measure(wSpec, hSpec);
        final int height = contentView.getMeasuredHeight();

        final int y = location[1] + this.anchor.getHeight() - height;
        return new int[]{location[0], y};
    }

    /**
     * Toggles playback, refreshes the icon and restarts the default auto-hide, so the bar stays up
     * after a tap.
     */
    private final View.OnClickListener playPauseListener = new View.OnClickListener()
    {
        @Override
        public final void onClick(final View v)
        {
            if (player.isPlaying()) player.pause();
            else player.start();
            updatePlayPauseButton();
            show(sDefaultTimeout);
        }
    };

    private final SeekBar.OnSeekBarChangeListener seekBarListener =
            new SeekBar.OnSeekBarChangeListener()
            {
                @Override
                public final void onStartTrackingTouch(final SeekBar bar)
                {
                    // Keeps the bar up for an hour (3,600,000 ms) so it cannot auto-hide mid-drag;
                    // onStopTrackingTouch restores the default timeout.
                    show(3600000);

                    dragging = true;

                    // By removing these pending progress messages we make sure
                    // that a) we won't update the progress while the user adjusts
                    // the seekbar and b) once the user is done dragging the thumb
                    // we will post one of these messages to the queue again and
                    // this ensures that there will be exactly one message queued up.
                    MediaControlOverlay.this.handler.removeMessages(2);
                }

                @Override
                public final void onProgressChanged(final SeekBar bar,
                                                    final int progress,
                                                    final boolean fromuser)
                {
                    if (!fromuser)
                    {
                        // We're not interested in programmatically generated changes to
                        // the progress bar's position.
                        return;
                    }

                    final long duration = player.getDuration();
                    // Maps the 0–1000 bar value back to milliseconds in long arithmetic: with a
                    // 240,000 ms duration, progress 250 gives 240000 * 250 / 1000 = 60,000 ms.
                    final long newposition = (duration * progress) / 1000L;
                    player.seekTo((int) newposition);
                    if (MediaControlOverlay.this.seekListener != null)
                    {
                        MediaControlOverlay.this.seekListener.onSeek((int) newposition);
                    }
                    //noinspection ConstantConditions
                    if (MediaControlOverlay.this.currentTimeView != null)
                    {
                        // Only the current-time label is set here, because updateProgress returns
                        // early while dragging.
                        MediaControlOverlay.this.currentTimeView.setText(stringForTime(
                                (int) newposition));
                    }
                }

                @Override
                public final void onStopTrackingTouch(final SeekBar bar)
                {
                    MediaControlOverlay.this.dragging = false;
                    // dragging is cleared first so this call actually reads the player again.
                    updateProgress();
                    updatePlayPauseButton();
                    show(sDefaultTimeout);

                    // Ensure that progress is properly updated in the future,
                    // the call to show() does not guarantee this because it is a
                    // no-op if we are already showing.
                    MediaControlOverlay.this.handler.sendEmptyMessage(2);
                }
            };

    /**
     * Auto-hide delay in milliseconds used after taps and drags.
     */
    private final static int sDefaultTimeout = 3000;

    /**
     * Message 1 hides the popup; message 2 refreshes progress and reposts itself only while the
     * bar is showing, playing and not being dragged.
     */
    final Handler handler = new Handler()
    {
        @Override
        public final void handleMessage(final Message msg)
        {
            final int pos;
            switch (msg.what)
            {
                case 1:
                    hide();
                    break;
                case 2:
                    pos = updateProgress();
                    if (!MediaControlOverlay.this.dragging &&
                        MediaControlOverlay.this.popup.isShowing() &&
                        MediaControlOverlay.this.player.isPlaying())
                    {
                        final Message message = this.obtainMessage(2);
                        // Waits until the next whole second of playback so the label ticks on
                        // second boundaries: at 12,345 ms the delay is 1000 - 345 = 655 ms.
                        final int delay = 1000 - (pos % 1000);
                        this.sendMessageDelayed(message, delay);
                    }
                    break;
            }
        }
    };

    /**
     * Disables pause when the player cannot pause, and the seek bar when it can seek neither way.
     * If these calls raise IncompatibleClassChangeError, both controls are left as they are.
     */
    public final void disableUnsupportedButtons()
    {
        try
        {
            if (this.pauseButton != null && !this.player.canPause())
                this.pauseButton.setEnabled(false);
            if (this.progressBar != null &&
                !this.player.canSeekBackward() && !this.player.canSeekForward())
                this.progressBar.setEnabled(false);
        }
        catch (final IncompatibleClassChangeError ignored)
        {
        }
    }

    /**
     * Opens the popup only when it is hidden and an anchor is set, refreshing progress and buttons
     * first so its first frame is current. A failure to place it is reported through
     * BugSenseHandler and otherwise ignored. The icon refresh, a progress refresh and, for a
     * nonzero timeout, a new hide run on every call, so calling show on a visible bar extends its
     * life; a timeout of 0 schedules no hide.
     */
    public final void show(final int timeout)
    {
        if (!this.popup.isShowing() && this.anchor != null)
        {
            this.updateProgress();
            if (this.pauseButton != null) this.pauseButton.requestFocus();
            this.disableUnsupportedButtons();

            try
            {
                final int[] position = computePopupPosition();
                this.popup.showAtLocation(this.anchor, Gravity.NO_GRAVITY,
                                          position[0], position[1]);
            }
            catch (final Exception e)
            {
                BugSenseHandler.sendExceptionMessage("message", "sent exception", e);
            }
        }

        this.updatePlayPauseButton();
        this.handler.sendEmptyMessage(2);

        if (timeout != 0)
        {
            // Drops any earlier pending hide so only the latest timeout applies.
            this.handler.removeMessages(1);
            final Message message = this.handler.obtainMessage(1);
            handler.sendMessageDelayed(message, timeout);
        }
    }

    /**
     * Dismisses the popup and stops the progress refresh chain; an IllegalArgumentException from
     * dismiss is logged as a warning.
     */
    public final void hide()
    {
        if (this.anchor == null) return;
        if (this.popup.isShowing())
        {
            try
            {
                this.popup.dismiss();
                this.handler.removeMessages(2);
            }
            catch (final IllegalArgumentException ex)
            {
                Log.w("MediaController", "already removed");
            }
        }
    }

    /**
     * Formats milliseconds as mm:ss, or h:mm:ss from one hour up, dropping fractions: 65,000 ms
     * gives "01:05", and 3,725,000 ms is 3725 s, so 1 h 2 min 5 s, giving "1:02:05".
     */
    final String stringForTime(final int timeMs)
    {
        final int totalSeconds = timeMs / 1000;
        final int seconds = totalSeconds % 60;
        final int minutes = (totalSeconds / 60) % 60;
        final int hours = totalSeconds / 3600;

        // Without this reset each result would also contain every earlier one.
        this.formatBuilder.setLength(0);

        return hours > 0 ?
               this.formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() :
               this.formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * Pushes the player's position and buffer level into the seek bar and labels, and returns the
     * position in ms. With position 30,000 of 120,000 ms the bar shows 1000 * 30000 / 120000 =
     * 250; a 40 % buffer sets secondary progress to 400. A duration of 0 or less leaves the
     * primary progress unchanged.
     */
    final int updateProgress()
    {
        int position;

        if (this.player == null || this.dragging) return 0;

        position = this.player.getCurrentPosition();
        final int duration = this.player.getDuration();
        if (this.progressBar != null)
        {
            if (duration > 0)
            {
                // use long to avoid overflow
                final long p = 1000L * position / duration;
                this.progressBar.setProgress((int) p);
            }
            final int percent = this.player.getBufferPercentage();
            this.progressBar.setSecondaryProgress(percent * 10);
        }

        if (this.totalTimeView != null)
            this.totalTimeView.setText(stringForTime(duration));
        if (this.currentTimeView != null)
            this.currentTimeView.setText(stringForTime(position));

        return position;
    }

    /**
     * Shows the pause icon while playing and the play icon otherwise, so the icon names the action
     * a tap will take.
     */
    public final void updatePlayPauseButton()
    {
        if (this.rootView == null || this.pauseButton == null) return;
        if (this.player.isPlaying())
        {
            this.pauseButton.setImageResource(android.R.drawable.ic_media_pause);
        }
        else
        {
            this.pauseButton.setImageResource(android.R.drawable.ic_media_play);
        }
    }
}
