/*
 * Shows a short text bubble centred over the container and plays the point animation on it. The
 * attached listener hides and removes the bubble when the animation ends. Each run inflates a
 * fresh view, so overlapping runs stack separate bubbles.
 */
package com.fenleza;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class RecordActivity$27 implements Runnable {
    final RecordActivity activity;
    final String text;

    RecordActivity$27(RecordActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    public final void run() {
        Animation animation = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.point_animation);
        // The view is inflated without a parent, so its layout params must be set by hand.
        LinearLayout layout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.action_point_view, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.setLayoutParams(params);
        layout.setAnimation(animation);
        // The listener is attached before the view is added and started, so it is in place when
        // the animation begins.
        layout.getAnimation().setAnimationListener(new RecordActivity$27$1(this, layout));
        ((TextView) layout.findViewById(R.id.action_point_text1)).setText(this.text);
        activity.containerView.addView(layout);
        // startNow sets the animation's start to the current time instead of waiting for the first
        // draw.
        layout.getAnimation().startNow();
    }
}
