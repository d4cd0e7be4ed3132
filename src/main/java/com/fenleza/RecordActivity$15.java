package com.fenleza;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

final class RecordActivity$15 extends RecyclerView.SimpleOnItemTouchListener {
    final RecordActivity activity;

    RecordActivity$15(RecordActivity recordactivity) {
        this.activity = recordactivity;
    }

    public final boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        boolean touchLess;
        int action = e.getAction();
        float alpha = activity.commentList.getAlpha();
        // Actions 0, 1 and 2 are ACTION_DOWN, ACTION_UP and ACTION_MOVE. While held, the list
        // stays at 0.7 alpha; on release the show animation restarts.
        if (action == 0 || action == 2) {
            activity.commentsShowAnim.cancel();
            activity.commentList.setAlpha(0.7f);
        } else if (action == 1) {
            activity.commentsShowAnim.cancel();
            activity.commentList.setAlpha(0.7f);
            activity.commentsShowAnim.start();
        }
        if (activity.commentsFadeAnim != null && activity.commentsFadeAnim.isRunning()) {
            activity.commentsFadeAnim.cancel();
            activity.commentsHintView.setAlpha(0.0f);
        }
        // alpha was read before the reset above. So the gesture is intercepted from the items only
        // if the list was nearly invisible (below 0.3).
        if (alpha < 0.3f) {
            touchLess = true;
        } else {
            touchLess = false;
        }
        return touchLess;
    }
}
