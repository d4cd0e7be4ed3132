/*
 * Renders the camera preview through an external OES texture and, while recording is set, turns
 * each preview frame into H.264 for the streamer. GL work (onSurfaceCreated, onDrawFrame, release)
 * runs on the GL thread, while onPreviewFrame arrives from the camera; the two share the encoder
 * through synchronized methods. streamer, recording and startTime are set from outside and are
 * volatile, so both sides see the latest values. onFrameAvailable links the camera to drawing by
 * asking the view to render each new frame.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.fenleza.RecordActivity;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the camera preview on the GL surface. While recording, it also encodes the camera's
 * preview frames to H.264 and queues each output buffer (Annex-B, codec config first) on the
 * streamer, stamped in ms from startTime.
 */
public final class CameraRenderer implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener,
        Camera.PreviewCallback {
    public static final String VIDEO_MIME = "video/avc";
    private static final String VERTEX_SHADER = "uniform mat4 uTexMatrix;\n"
            + "attribute vec4 aPosition;\nattribute vec4 aTexCoord;\nvarying vec2 vTexCoord;\n"
            + "void main() {\n  gl_Position = aPosition;\n  vTexCoord = (uTexMatrix * aTexCoord).xy;\n}\n";
    private static final String FRAGMENT_SHADER = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\nvarying vec2 vTexCoord;\nuniform samplerExternalOES sTexture;\n"
            + "void main() {\n  gl_FragColor = texture2D(sTexture, vTexCoord);\n}\n";
    /** x, y, s, t of a full-screen triangle strip. */
    private static final float[] QUAD = {-1f, -1f, 0f, 0f, 1f, -1f, 1f, 0f, -1f, 1f, 0f, 1f, 1f, 1f, 1f, 1f};

    public volatile RtmpStreamer streamer;
    public volatile boolean recording;
    /**
     * Base of all encoder timestamps, in ms from System.currentTimeMillis; input frames are
     * stamped (now - startTime) * 1000 µs.
     */
    public volatile long startTime;

    private final GLSurfaceView view;
    private final FloatBuffer quad;
    private final float[] texMatrix = new float[16];
    private SurfaceTexture surfaceTexture;
    private int textureId;
    private int program;
    private MediaCodec encoder;
    /**
     * NV12 scratch copy, allocated once per encoder from the first frame's length and reused for
     * every later frame.
     */
    private byte[] frame;

    public CameraRenderer(GLSurfaceView view) {
        this.view = view;
        // A direct buffer in native order, as glVertexAttribPointer needs for client-side data; 16
        // floats times 4 bytes is 64 bytes.
        quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        quad.put(QUAD).position(0);
    }

    /** The encoder's format: NV12 input, 30 fps, a key frame every second. */
    public static MediaFormat createVideoFormat(int width, int height) {
        MediaFormat format = MediaFormat.createVideoFormat(VIDEO_MIME, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
        // Bit rate is two bits per pixel, e.g. 1280x720 gives 1,843,200 bit/s.
        format.setInteger(MediaFormat.KEY_BIT_RATE, width * height * 2);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        return format;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        textureId = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
        // The SurfaceTexture binds to the texture just generated, so it must come after
        // glGenTextures. The camera can only preview into it once it exists.
        surfaceTexture = new SurfaceTexture(textureId);
        surfaceTexture.setOnFrameAvailableListener(this);
        // The camera comes from RecordActivity's static holder; if it is missing or closed at this
        // point, this renderer starts no preview.
        CameraHolder holder = RecordActivity.cameraHolder;
        if (holder != null && holder.isOpen()) {
            try {
                holder.setPreviewTexture(surfaceTexture);
                holder.startPreview();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Latches the newest camera image into the texture; this must run on the GL thread that
        // owns the texture.
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(texMatrix);
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, texMatrix, 0);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        quad.position(0);
        // A stride of 16 bytes is four floats per vertex. Buffer position 0 feeds x and y, and
        // position 2 feeds s and t of the same vertex.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(position);
        quad.position(2);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    @Override
    public void onFrameAvailable(SurfaceTexture texture) {
        // Only asks the GL thread for a draw; that draw then latches the frame.
        view.requestRender();
    }

    /** A camera frame (NV21): encoded while recording; the encoder is let go once it stops. */
    @Override
    public synchronized void onPreviewFrame(byte[] data, Camera camera) {
        // Stopping needs no separate call: the first frame after recording goes false frees the
        // encoder, and the next recorded frame builds a new one.
        if (!recording) {
            releaseEncoder();
            return;
        }
        try {
            if (encoder == null) {
                // The encoder is sized from the camera's current preview size, so its input
                // matches the frames the camera sends.
                Camera.Size size = camera.getParameters().getPreviewSize();
                encoder = MediaCodec.createEncoderByType(VIDEO_MIME);
                encoder.configure(createVideoFormat(size.width, size.height), null, null,
                        MediaCodec.CONFIGURE_FLAG_ENCODE);
                encoder.start();
                frame = new byte[data.length];
            }
            // Waits at most 10,000 µs (10 ms) for an input buffer. If none is free, the frame is
            // dropped but output is still drained.
            int index = encoder.dequeueInputBuffer(10000);
            if (index >= 0) {
                // NV21 to NV12: the chroma bytes of each pair swap places.
                int lumaSize = data.length * 2 / 3;
                System.arraycopy(data, 0, frame, 0, lumaSize);
                for (int i = lumaSize; i + 1 < data.length; i += 2) {
                    frame[i] = data[i + 1];
                    frame[i + 1] = data[i];
                }
                ByteBuffer input = encoder.getInputBuffers()[index];
                input.clear();
                input.put(frame, 0, data.length);
                encoder.queueInputBuffer(index, 0, data.length, (System.currentTimeMillis() - startTime) * 1000, 0);
            }
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // Drains every ready output buffer without waiting. Negative codes other than
            // try-again, such as format or buffer changes, are skipped.
            while ((index = encoder.dequeueOutputBuffer(info, 0)) != MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (index >= 0) {
                    // A fresh array each time: the streamer keeps it until it is written.
                    byte[] bytes = new byte[info.size];
                    ByteBuffer output = encoder.getOutputBuffers()[index];
                    output.position(info.offset);
                    output.get(bytes);
                    // Converts µs back to ms for the streamer, e.g. 1,500,000 µs becomes 1500.
                    streamer.queueVideo(bytes, bytes.length, (int) (info.presentationTimeUs / 1000));
                    encoder.releaseOutputBuffer(index, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void releaseEncoder() {
        if (encoder != null) {
            encoder.release();
            encoder = null;
        }
    }

    /** Frees the encoder and the GL objects; runs on the GL thread. */
    public synchronized void release() {
        releaseEncoder();
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
            GLES20.glDeleteTextures(1, new int[] {textureId}, 0);
            GLES20.glDeleteProgram(program);
        }
    }
}
