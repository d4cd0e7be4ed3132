/*
 * Turns pinch gestures into one-step camera zoom changes on the parameters held by cameraHolder,
 * which must be assigned before any gesture arrives.
 */
package unnamed;

import android.hardware.Camera;
import android.view.ScaleGestureDetector;

public final class ZoomScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    public CameraHolder cameraHolder;

    /**
     * Returning true accepts the gesture, so onScale is called for it.
     */
    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        // Zooms in one step when the finger span grew by more than 5 pixels since the last handled
        // event, and out one step when it shrank by more than 5, staying within 0 to getMaxZoom().
        // Example: a span going from 200 to 210 raises zoom from 3 to 4, while 200 to 203 changes
        // nothing.
        float scale = detector.getCurrentSpan();
        Camera.Parameters params = cameraHolder.parameters;
        int zoom = params.getZoom();
        if(scale > detector.getPreviousSpan() + 5){
            if(zoom + 1 <= params.getMaxZoom()) {
                params.setZoom(zoom + 1);
                cameraHolder.setParameters(params);
            }
        }
        else if(scale < detector.getPreviousSpan() - 5){
            if(zoom - 1 >= 0) {
                params.setZoom(zoom - 1);
                cameraHolder.setParameters(params);
            }
        }
        return true;
    }

}
