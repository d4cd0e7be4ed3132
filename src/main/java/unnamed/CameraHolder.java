/*
 * Opens one camera by index when constructed and caches its parameters; the other methods forward
 * to that camera. Callers check isOpen before using it. After release, the forwarding methods have
 * no camera left to use.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import java.io.IOException;

/**
 * One opened camera and its cached parameters. A camera that cannot be opened leaves the holder
 * closed (isOpen false, parameters null) instead of throwing.
 */
public final class CameraHolder {
    public final int cameraId;
    public Camera camera;
    /**
     * Cached copy. setParameters replaces it only after the camera accepts the new values, so
     * after a failure it still holds the previous ones.
     */
    public Camera.Parameters parameters;

    public CameraHolder(int cameraId) {
        this.cameraId = cameraId;
        try {
            // Asking for a camera the device does not have fails the same way as a busy one.
            if (cameraId < Camera.getNumberOfCameras()) {
                camera = Camera.open(cameraId);
                parameters = camera.getParameters();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            camera = null;
            parameters = null;
        }
    }

    public boolean isOpen() {
        return camera != null;
    }

    public void setParameters(Camera.Parameters params) {
        try {
            camera.setParameters(params);
            parameters = params;
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new CameraInfo on each call from the static lookup by id, without using the opened
     * camera.
     */
    public Camera.CameraInfo getInfo() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        return info;
    }

    public void setDisplayOrientation(int degrees) {
        camera.setDisplayOrientation(degrees);
    }

    public void setPreviewTexture(SurfaceTexture texture) throws IOException {
        camera.setPreviewTexture(texture);
    }

    public void setPreviewCallback(Camera.PreviewCallback callback) {
        camera.setPreviewCallback(callback);
    }

    public void startPreview() {
        camera.startPreview();
    }

    public void stopPreview() {
        camera.stopPreview();
    }

    public void release() {
        camera.release();
        camera = null;
    }
}
