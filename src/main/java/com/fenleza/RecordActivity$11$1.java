/*
 * Background task that swaps the camera after the switch button has changed cameraId.
 * onPreExecute, on the UI thread, queues the renderer release, pauses the preview and drops its
 * touch listener. doInBackground releases the old camera, opens cameraId through CameraHolder and
 * applies the preview size. onPostExecute then resumes the preview and rebuilds the zoom and flash
 * controls from the returned parameters, or offers a restart when they are null. The static
 * cameraHolder and the activity's views are shared with the activity and its other tasks.
 */
package com.fenleza;

import android.hardware.Camera;
import android.os.AsyncTask;
import android.support.design.widget.Snackbar;
import android.view.View;

import unnamed.CameraHolder;

final class RecordActivity$11$1 extends AsyncTask {
	final RecordActivity$11 owner;

    RecordActivity$11$1(RecordActivity$11 owner) {
        this.owner = owner;
    }

	@Override
    protected final Object doInBackground(Object[] params) {
    	return openCamera();
    }

    @Override
    protected final void onPostExecute(Object result) {
        Camera.Parameters params = (Camera.Parameters) result;
    	super.onPostExecute(params);
		// If the activity finished while the camera was opening, the camera is released instead of
		// shown. A null result means the open failed. The preview stays paused and a restart is
		// offered.
		if (owner.activity.isFinishing()) {
			RecordActivity.releaseCameraAndPreview();
		} else if (params != null) {
			owner.activity.cameraSurfaceView.onResume();
			owner.activity.refreshPreviewOrientation();
	        if (params.isZoomSupported()) {
	            // The scale listener gets the new holder so pinch zoom acts on the newly opened
	            // camera; the touch listener is reattached only here, so without zoom support the
	            // preview ignores touches.
	            owner.activity.scaleListener.cameraHolder = RecordActivity.cameraHolder;
                owner.activity.cameraSurfaceView.setOnTouchListener(owner.activity.touchListener);
	        }
	        // With torch support the flash button is reset to the off icon for the new camera;
	        // otherwise it is removed from the layout.
	        if (RecordActivity.supportsTorch(params)) {
	        	owner.activity.flashButton.setImageResource(R.drawable.ic_flash_off);
	        	owner.activity.flashButton.setVisibility(View.VISIBLE);
	        } else {
	        	owner.activity.flashButton.setVisibility(View.GONE);
	        }
		} else {
			Snackbar.make(owner.activity.rootLayout, R.string.camera_not_running_properly, Snackbar.LENGTH_LONG).setAction(R.string.restart, new RecordActivity$11$1$2(this)).show();
		}
	}

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        owner.activity.cameraSurfaceView.queueEvent(new RecordActivity$11$1$1(this));
        owner.activity.cameraSurfaceView.onPause();
        // Touches stay cut off until onPostExecute knows whether the new camera supports zoom.
        owner.activity.cameraSurfaceView.setOnTouchListener(null);
    }
    
    /**
     * Returns null on any failure, either an exception while opening, which is only printed, or a
     * holder whose parameters are null.
     */
    private Camera.Parameters openCamera() {
    	// The previous camera is released before a new CameraHolder is created for the chosen id.
    	RecordActivity.releaseCameraAndPreview();
		try {
			RecordActivity.cameraHolder = new CameraHolder(owner.activity.cameraId);
	        Camera.Parameters params = RecordActivity.cameraHolder.parameters;
            if (params != null) {
                RecordActivity.applyPreviewSize(owner.activity, params);
                return params;
            }
		} catch(Exception e) {
			e.printStackTrace();
		}
		return null;
    }
}
