/*
 * Counterpart of the start runnable: clears the renderer's recording flag and leaves its streamer
 * and start time as they are.
 */
package com.fenleza;

final class RecordActivity$22 implements Runnable {
    final RecordActivity activity;

    RecordActivity$22(RecordActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        activity.cameraRenderer.recording = false;
    }
}
