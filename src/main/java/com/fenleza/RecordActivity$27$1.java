/*
 * Animation listener for one point bubble: when the animation ends, the bubble is hidden at once
 * and its removal from the container is posted to the UI handler 100 ms later.
 */
package com.fenleza;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

final class RecordActivity$27$1
    implements Animation.AnimationListener
{
    final RecordActivity$27 owner;
    final LinearLayout layout;
    RecordActivity$27$1(RecordActivity$27 owner, LinearLayout layout)
    {
        this.owner = owner;
        this.layout = layout;
    }

    public final void onAnimationEnd(Animation animation)
    {
        // Hiding first keeps the bubble off screen during the delay before removal.
        layout.setVisibility(View.GONE);
        owner.activity.uiHandler.postDelayed(new RecordActivity$27$1$1(this), 100L);
    }

    public final void onAnimationRepeat(Animation animation)
    {
    }

    public final void onAnimationStart(Animation animation)
    {
    }
}
