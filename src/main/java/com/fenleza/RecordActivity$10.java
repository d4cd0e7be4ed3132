package com.fenleza;

import android.view.View;

final class RecordActivity$10 implements View.OnClickListener {
    final RecordActivity activity;

    RecordActivity$10(RecordActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        activity.getAnalytics().sendEvent("onClick", "Silence button is clicked");
        // Toggles soundMode between SOUND_ON and SOUND_MUTED. The else branch snaps to the end
        // and then reverses, so the icon animates back over 500 ms.
        if (activity.soundMode == RecordActivity.SOUND_ON) {
            activity.micTransition.startTransition(500);
            activity.soundMode = RecordActivity.SOUND_MUTED;
        } else {
            activity.micTransition.startTransition(0);
            activity.micTransition.reverseTransition(500);
            activity.soundMode = RecordActivity.SOUND_ON;
        }
    }
}
