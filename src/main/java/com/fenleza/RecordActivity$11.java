/*
 * Camera switch button: logs the click, flips cameraId between 0 and 1 while animating the icon
 * over 1000 ms, then starts the background task that reopens the camera with the new id.
 */
package com.fenleza;

import android.view.View;

final class RecordActivity$11 implements View.OnClickListener {
    final RecordActivity activity;

    RecordActivity$11(RecordActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        activity.getAnalytics().sendEvent("onClick", "Change Camera button is clicked");
        if (activity.cameraId == 0) {
            activity.cameraTransition.startTransition(1000);
            activity.cameraId = 1;
        } else {
            // For the way back the transition jumps to its end in 0 ms and then reverses over 1000
            // ms.
            activity.cameraTransition.startTransition(0);
            activity.cameraTransition.reverseTransition(1000);
            activity.cameraId = 0;
        }
        new RecordActivity$11$1(this).execute(new Void[0]);
    }
}
