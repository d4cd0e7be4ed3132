package com.fenleza;

import java.util.TimerTask;

/**
 * Timer tick for a live stream. Each run increments elapsedSeconds and sends message 1 to the UI
 * handler, and sends message 2 when no streamer is open. It tracks the growth of the streamer's
 * pending count and sends message 3 when that growth keeps up. On every fifth tick it polls
 * comments for the Facebook post.
 */
final class RecordActivity$38 extends TimerTask {
    final RecordActivity activity;

    RecordActivity$38(RecordActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        activity.elapsedSeconds++;
        activity.uiHandler.obtainMessage(1).sendToTarget();
        // Message 2 is sent on every tick while the streamer is missing or closed, not only once.
        if (activity.streamer == null || !activity.streamer.isOpened()) {
            activity.uiHandler.obtainMessage(2).sendToTarget();
        }
        if (activity.streamer != null) {
            int pendingCount = activity.streamer.getPendingCount();
            // Growth of more than 10 buffered items per tick raises backlogTicks; otherwise it drops,
            // with no floor. Example: from 0, six growing ticks reach 6 and trigger message 3.
            if (pendingCount - activity.lastPendingCount > 10) {
                activity.backlogTicks++;
            } else {
                activity.backlogTicks--;
            }
            activity.lastPendingCount = pendingCount;
            if (activity.backlogTicks > 5) {
            	RecordActivity.resetBacklogTicks(activity);
                activity.uiHandler.obtainMessage(3).sendToTarget();
            }
        }
        // Example: at elapsedSeconds 5, 10 and 15 comments are requested with the current comment
        // and like counts, but only once a post id is set.
        if (activity.elapsedSeconds % 5 == 0 && activity.facebookPostId != null) {
            activity.requestComments(activity.facebookPostId, 10, 10, activity.fbCommentCount, activity.fbLikeCount, activity);
        }
    }
}
