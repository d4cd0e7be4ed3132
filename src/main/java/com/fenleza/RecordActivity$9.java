/*
 * Touch listener that reveals the comment list on finger lift when it holds comments: the hint is
 * hidden, the list is shown at 0.7 alpha and the show animation restarts.
 */
package com.fenleza;

import android.view.MotionEvent;
import android.view.View;

final class RecordActivity$9 implements View.OnTouchListener {
    final RecordActivity activity;

    RecordActivity$9(RecordActivity activity) {
        this.activity = activity;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        // The list is revealed only when comments exist, yet every touch is consumed.
        if (activity.commentAdapter.getItemCount() > 0 && event.getAction() == MotionEvent.ACTION_UP) {
            activity.commentsHintView.setVisibility(View.INVISIBLE);
            activity.commentList.setAlpha(0.7f);
            activity.commentList.setVisibility(View.VISIBLE);
            // Cancelling before starting makes a repeated tap restart the show animation from its
            // beginning.
            activity.commentsShowAnim.cancel();
            activity.commentsShowAnim.start();
        }
        return true;
    }
}
