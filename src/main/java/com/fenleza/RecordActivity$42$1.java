/*
 * Listener for one floating like icon: when its animation ends, the icon is hidden and removed
 * from the container, so it leaves the view tree once it has been shown.
 */
package com.fenleza;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

final class RecordActivity$42$1 implements Animation.AnimationListener {
	final RecordActivity$42 owner;
    final ImageView view;

    RecordActivity$42$1(RecordActivity$42 owner, ImageView view) {
        this.owner = owner;
        this.view = view;
    }

    public final void onAnimationStart(Animation animation) {}

    public final void onAnimationEnd(Animation animation) {
        this.view.setVisibility(View.GONE);
        owner.activity.containerView.removeView(this.view);
    }

    public final void onAnimationRepeat(Animation animation) {}
}
