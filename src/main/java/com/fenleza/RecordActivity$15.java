/*
 * Touch interceptor for the comment list that holds it at 0.7 alpha while a finger is down and
 * restarts the show animation on release; it also stops a running comments hint fade.
 */
package com.fenleza;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

final class RecordActivity$15 extends RecyclerView.SimpleOnItemTouchListener {
    final RecordActivity activity;

    RecordActivity$15(RecordActivity activity) {
        this.activity = activity;
    }

    public final boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        int action = e.getAction();
        // Alpha is read before it is forced to 0.7, so the return value reflects how visible the
        // list was when the touch arrived.
        float alpha = activity.commentList.getAlpha();
        // While held, the list stays at 0.7 alpha; on release the show animation restarts.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            activity.commentsShowAnim.cancel();
            activity.commentList.setAlpha(0.7f);
        } else if (action == MotionEvent.ACTION_UP) {
            activity.commentsShowAnim.cancel();
            activity.commentList.setAlpha(0.7f);
            activity.commentsShowAnim.start();
        }
        if (activity.commentsFadeAnim != null && activity.commentsFadeAnim.isRunning()) {
            activity.commentsFadeAnim.cancel();
            activity.commentsHintView.setAlpha(0.0f);
        }
        // Returning true makes the RecyclerView keep the touch instead of passing it to its rows;
        // at alpha 0.2 the list was nearly invisible, so its rows are not tapped.
        return alpha < 0.3f;
    }
}
