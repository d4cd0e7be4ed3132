/*
 * Low-bandwidth handler: shows a long snackbar with the low-bandwidth message, then stops
 * recording.
 */
package com.fenleza;

import android.support.design.widget.Snackbar;

final class RecordActivity$6 implements Runnable {
    final RecordActivity activity;

    RecordActivity$6(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Snackbar.make(activity.rootLayout, R.string.low_bandwidth, Snackbar.LENGTH_LONG).show();
        activity.stopRecording();
    }
}
