/*
 * Probes encoder support by creating an H.264 encoder, configuring it with CameraRenderer's format
 * for the size, then starting and stopping it; any exception on the way means unsupported.
 */
package unnamed;

import android.media.MediaCodec;

/**
 * Tells whether this device's H.264 encoder accepts the broadcast's video format at a size.
 */
public final class EncoderChecker {
    private EncoderChecker() {
    }

    public static boolean isSupported(int width, int height) {
        MediaCodec codec = null;
        try {
            codec = MediaCodec.createEncoderByType(CameraRenderer.VIDEO_MIME);
            codec.configure(CameraRenderer.createVideoFormat(width, height), null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            codec.stop();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Released on both paths so each probe frees the codec it took.
            if (codec != null) {
                codec.release();
            }
        }
    }
}
