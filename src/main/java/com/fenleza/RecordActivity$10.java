package com.fenleza;

import android.view.View;

final class RecordActivity$10 implements View.OnClickListener {
    final RecordActivity activity;

    RecordActivity$10(RecordActivity recordactivity) {
        this.activity = recordactivity;
    }

    public final void onClick(View view) {
        activity.getAnalytics().sendEvent("onClick", "Silence button is clicked");
        // Toggles bufferMode between frontCamera and backCamera. The else branch snaps to the end
        // and then reverses, so the icon animates back over 500 ms.
        if (activity.bufferMode == RecordActivity.frontCamera) {
            activity.micTransition.startTransition(500);
            activity.bufferMode = RecordActivity.backCamera;
            return;
        } else {
            activity.micTransition.startTransition(0);
            activity.micTransition.reverseTransition(500);
            activity.bufferMode = RecordActivity.frontCamera;
            return;
        }
    }
}
