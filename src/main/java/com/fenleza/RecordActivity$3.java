/*
 * First camera setup for the recording screen. onPreExecute shows a progress dialog.
 * doInBackground detaches the preview callback, releases any old camera, opens camera 0 with
 * retries, applies the preview size and, while no encoder result is stored, probes the encoder at
 * that size. onPostExecute dismisses the dialog, then shows the preview with its zoom, flash and
 * settings, or offers a restart. The static cameraHolder is shared with the activity and the
 * camera-switch task.
 */
package com.fenleza;

import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;

import unnamed.AccountUtils;
import unnamed.CameraHolder;
import unnamed.EncoderChecker;

final class RecordActivity$3 extends AsyncTask {
    final RecordActivity activity;

    RecordActivity$3(RecordActivity activity) {
        this.activity = activity;
    }

    protected final Object doInBackground(Object[] objects) {
        return openCamera();
    }

    protected final void onPostExecute(Object obj) {
        Camera.Parameters parameters = (Camera.Parameters)obj;
        // The dialog is dismissed before any branch is taken, so it is closed even when the
        // activity is finishing or the open failed.
        AccountUtils.dismissProgressDialog();
        if(activity.isFinishing()) 
        {
            // An activity that finished during the open must not keep the camera, so the camera is
            // released here.
            RecordActivity.releaseCameraAndPreview();
        } else
        if(RecordActivity.cameraHolder != null && parameters != null) 
        {
            // Both holder and parameters are checked: after failed retries the holder is set to
            // null, and an open holder can still return null parameters.
            activity.cameraSurfaceView.setVisibility(View.VISIBLE);
            activity.cameraSurfaceView.onResume();
            activity.refreshPreviewOrientation();
            activity.containerView.setVisibility(View.VISIBLE);
            if(parameters.isZoomSupported()) 
            {
                activity.scaleListener.cameraHolder = RecordActivity.cameraHolder;
                // Touches reach the scale listener only when the camera supports zoom.
                activity.cameraSurfaceView.setOnTouchListener(activity.touchListener);
            }
            if(RecordActivity.supportsTorch(parameters)) 
            {
                activity.flashButton.setImageResource(R.drawable.ic_flash_off);
                activity.flashButton.setVisibility(View.VISIBLE);
            } else
            {
                activity.flashButton.setVisibility(View.GONE);
            }
            activity.settingsArea.setVisibility(View.VISIBLE);
            // Only a stored encoder state of 1 lets the screen go on; any other value shows the
            // not-eligible dialog.
            if(AccountUtils.getEncoderWorksState(activity) != 1) 
            {
                activity.showNotEligibleDialog();
            } else
            {
                Bundle extras = activity.getIntent().getExtras();
                // The "public" extra is optional. When it is absent, the start dialog is not opened.
                if(extras != null && extras.containsKey("public"))
                {
                    RecordActivity.startWithVisibility(activity, extras.getBoolean("public"));
                }
            }
        } else
        {
            Snackbar.make(activity.rootLayout, R.string.camera_not_running_properly, Snackbar.LENGTH_LONG).setAction(R.string.restart, new RecordActivity$3$1(this)).show();
        }
    }

    protected final void onPreExecute() {
        AccountUtils.showProgressDialog(activity);
    }
    
    private Camera.Parameters openCamera() {
        Camera.Parameters params = null;
        // The preview callback is detached and the old camera released before any new CameraHolder
        // is made.
        RecordActivity.detachPreviewCallback();
        System.out.println("--- releaseCamera call in doInBackground --- ");
        RecordActivity.releaseCameraAndPreview();
        try {
        	int attempt = 0;
        	// Retry opening the camera a few times, one second apart
        	do {
                // attempt runs 0, 1, 2, 3 and the loop stops when it reaches 4, so camera 0 is
                // tried up to four times, with a one-second sleep after each failed try, including
                // the last.
                RecordActivity.cameraHolder = new CameraHolder(0);
                if (RecordActivity.cameraHolder.isOpen()) break;
                Thread.sleep(1000);
            } while (++attempt <= 3);
            // After the loop the holder is the last one created, so isOpen is checked again to
            // tell success from running out of tries.
            if (RecordActivity.cameraHolder.isOpen()) {
                System.out.println("--- camera opened --- ");
                params = RecordActivity.cameraHolder.parameters;
                if (params != null) {
                    RecordActivity.applyPreviewSize(activity, params);

                    // The encoder probe runs only while the stored state is -1, and its result is
                    // saved, so later opens skip it; it reads activity.previewSize after
                    // applyPreviewSize has run.
                    if (AccountUtils.getEncoderWorksState(activity) == -1) {
                    	boolean encoderWorks = EncoderChecker.isSupported(activity.previewSize.width, activity.previewSize.height);
                        AccountUtils.setEncoderWorks(activity, encoderWorks);
                        activity.getAnalytics().sendEvent("encoderWorks", String.valueOf(encoderWorks));
                    }
                }
            } else {
                // A holder that never opened is dropped, so onPostExecute sees null and offers a
                // restart.
                RecordActivity.cameraHolder = null;
                params = null;
            }
            Log.d("RecordActivity", "onResume complete: " + activity);
        } catch (Exception exception) {
            // Exceptions, including an interrupted sleep, are only printed; the task then returns
            // whatever params held, which is null if the failure came before they were read.
            exception.printStackTrace();
        }
        return params;
    }
}
