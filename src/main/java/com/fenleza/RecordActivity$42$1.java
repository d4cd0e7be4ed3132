package com.fenleza;

import android.view.animation.Animation;
import android.widget.ImageView;

final class RecordActivity$42$1 implements Animation.AnimationListener {
	final RecordActivity$42 owner;
    final ImageView view;

    RecordActivity$42$1(RecordActivity$42 task, ImageView imageview) {
        this.owner = task;
        this.view = imageview;
    }

    public final void onAnimationStart(Animation animation) {}

    public final void onAnimationEnd(Animation animation) {
        // When the like animation ends, the view is hidden and removed. Each like leaves no view
        // behind.
        this.view.setVisibility(8);
        owner.activity.containerView.removeView(this.view);
    }

    public final void onAnimationRepeat(Animation animation) {}
}
