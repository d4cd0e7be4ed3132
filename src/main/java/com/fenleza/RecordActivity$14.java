package com.fenleza;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class RecordActivity$14 extends AnimatorListenerAdapter {
    final RecordActivity activity;
    /**
     * Animator calls onAnimationEnd even after onAnimationCancel. This flag stops a cancelled fade
     * from hiding the list and showing the comments hint.
     */
    boolean cancelled;

    RecordActivity$14(RecordActivity activity) {
        this.activity = activity;
        this.cancelled = false;
    }

    public final void onAnimationStart(Animator animation) {
        cancelled = false;
    }

    public final void onAnimationEnd(Animator animation) {
        if (!cancelled) {
            activity.commentList.setVisibility(View.INVISIBLE);
            RecordActivity.showCommentsHint(activity);
        }
    }

    public final void onAnimationCancel(Animator animation) {
        cancelled = true;
    }
}
