package com.fenleza;

import android.view.MotionEvent;
import android.view.View;

final class RecordActivity$9 implements View.OnTouchListener {
    final RecordActivity activity;

    RecordActivity$9(RecordActivity recordactivity) {
        this.activity = recordactivity;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        // Action 1 is ACTION_UP. The list is revealed only when comments exist, yet every touch is
        // consumed.
        if (activity.commentAdapter.getItemCount() > 0 && event.getAction() == 1) {
            activity.commentsHintView.setVisibility(4);
            activity.commentList.setAlpha(0.7f);
            activity.commentList.setVisibility(0);
            activity.commentsShowAnim.cancel();
            activity.commentsShowAnim.start();
        }
        return true;
    }
}
