/*
 * Turns recording on in the camera renderer: it hands over the activity's streamer, refreshes the
 * preview orientation, sets the recording flag and stores the start timestamp given at
 * construction. The log line shows the flag before and after.
 */
package com.fenleza;

import android.util.Log;

import unnamed.CameraRenderer;

final class RecordActivity$21 implements Runnable {
    final RecordActivity activity;
    final long timestamp;

    RecordActivity$21(RecordActivity activity, long timestamp) {
        this.activity = activity;
        this.timestamp = timestamp;
    }

    public final void run() {
        activity.cameraRenderer.streamer = activity.streamer;
        activity.refreshPreviewOrientation();
        CameraRenderer renderer = activity.cameraRenderer;
        boolean was = renderer.recording;
        renderer.recording = true;
        Log.d("RecordActivity", "changeRecordingState: was " + was + " now " + renderer.recording);
        renderer.startTime = this.timestamp;
    }
}
