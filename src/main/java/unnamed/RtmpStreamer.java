/*
 * Contract between the encoder and the RTMP sender: open a URL, queue audio and video buffers with
 * their timestamps, read the last audio and video timestamps and the pending count, and stop.
 */
package unnamed;

/**
 * Sink of encoded frames for one live stream; RTMPStreamerService.StreamerHandler implements it.
 * Timestamps are milliseconds from the broadcast's start time.
 */
public interface RtmpStreamer {
    boolean open(String url);

    int getLastAudioTimestamp();

    int getLastVideoTimestamp();

    boolean isOpened();

    void queueAudio(byte[] data, int size, int timestamp);

    void queueVideo(byte[] data, int size, int timestamp);

    void stop();

    int getPendingCount();
}
