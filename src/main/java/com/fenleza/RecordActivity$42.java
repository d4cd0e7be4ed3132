/*
 * Shows one animated like icon in the container's bottom-right corner, chosen by type: 1 for a
 * Twitter favorite, 2 for a Facebook like, 3 for a generic favorite. The icon and its removal
 * listener are built before the type is checked.
 */
package com.fenleza;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

final class RecordActivity$42 implements Runnable {
    final RecordActivity activity;
    final int type;

    RecordActivity$42(RecordActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    public final void run() {
        Animation animation = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.like_animation);
        ImageView imageView = new ImageView(activity);
        imageView.setAdjustViewBounds(true);
        // The icon is placed in the bottom-right corner.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imageView.setLayoutParams(params);
        imageView.setAnimation(animation);
        imageView.getAnimation().setAnimationListener(new RecordActivity$42$1(this, imageView));
        // A type other than 1, 2 or 3 leaves the icon unattached, so nothing appears.
        if (this.type == 1) {
            imageView.setImageResource(R.drawable.ic_twitter_favorite);
            // The view is added to the container before startNow, so the animation plays on a view
            // that is already in the layout.
            activity.containerView.addView(imageView);
            imageView.getAnimation().startNow();
            return;
        }
        if (this.type == 2) {
            imageView.setImageResource(R.drawable.ic_facebook_liked);
            activity.containerView.addView(imageView);
            imageView.getAnimation().startNow();
        } else if (this.type == 3) {
            imageView.setImageResource(R.drawable.ic_favorite);
            activity.containerView.addView(imageView);
            imageView.getAnimation().startNow();
        }
    }
}
