package com.fenleza;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class RecordActivity$14 extends AnimatorListenerAdapter {
    final RecordActivity activity;
    /**
     * Animator calls onAnimationEnd even after onAnimationCancel. This flag stops a cancelled fade
     * from hiding the list and calling access$7600.
     */
    boolean cancelled;

    RecordActivity$14(RecordActivity recordactivity) {
        this.activity = recordactivity;
        this.cancelled = false;
    }

    public final void onAnimationStart(Animator animation) {
        cancelled = false;
    }

    public final void onAnimationEnd(Animator animation) {
        if (!cancelled) {
            activity.commentList.setVisibility(4);
            RecordActivity.access$7600(activity);
        }
    }

    public final void onAnimationCancel(Animator animation) {
        cancelled = true;
    }
}
