/*
 * Bound service that owns a background thread on which audio and video frames are interleaved by
 * timestamp and written to an RTMP muxer. Clients bind, take the StreamerHandler from LocalBinder,
 * call open with a URL, call queueAudio and queueVideo from their own thread, and call stop at the
 * end. The queue calls post messages that handleMessage runs on the service thread. There each
 * frame waits in a per-kind queue and is written only up to the oldest timestamp waiting in the
 * other queue, so output stays in time order. pendingCount, shared across threads under lock,
 * counts frames sent but not yet written or dropped.
 */
package com.fenleza.recorder;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Iterator;

import net.butterflytv.rtmp_client.RTMPMuxer;

import unnamed.RtmpStreamer;

public class RTMPStreamerService extends Service {
    /**
     * True between onBind and onUnbind.
     */
    boolean bound = false;

    interface Listener {
    }

    Listener listener = new Listener() {

    };

    public final class LocalBinder extends Binder {
        public StreamerHandler getHandler() {
            return handler;
        }

    }

    private final IBinder binder = new LocalBinder();
    public StreamerHandler handler;
    private HandlerThread handlerThread;

    @Override
    public void onCreate() {
        super.onCreate();

        // The handler is built only after start, because getLooper returns the looper of a started
        // thread, waiting until it exists.
        handlerThread = new HandlerThread("RtmpStreamerThread");
        handlerThread.start();
        handler = new StreamerHandler(handlerThread.getLooper(), listener);
    }

    @Override
    public void onDestroy() {
        // A stream still open is stopped, which flushes it and closes the muxer. quitSafely still
        // runs messages already due, so that stop, and one sent before destruction, is processed.
        handler.stop();
        handlerThread.quitSafely();
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        bound = true;
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        bound = false;
        return super.onUnbind(intent);
    }

    public static class StreamerHandler extends Handler implements RtmpStreamer {
        public final class Frame {
            byte[] data;
            int size;
            int timestamp;

            public Frame(byte[] data, int size, int timestamp) {
                this.data = data;
                this.size = size;
                this.timestamp = timestamp;
            }
        }

        private static final String TAG = StreamerHandler.class.getSimpleName();

        private final Listener listener;
        /**
         * Highest timestamp accepted so far for each kind, -1 before any frame, so a frame older
         * than one already queued for that kind is dropped.
         */
        private int lastQueuedVideo = -1;
        private int lastQueuedAudio = -1;
        /**
         * Timestamp of the last frame handed to the muxer across both kinds; later frames below it
         * are skipped and an equal one is bumped by one.
         */
        private int lastWrittenTimestamp = -1;
        private Object lock = new Object();
        public int droppedCount = 0;
        private boolean opened = false;
        public int pendingCount;
        private int lastVideoTimestamp;
        private int lastAudioTimestamp;
        private ArrayList<Frame> audioQueue = new ArrayList<Frame>();
        private ArrayList<Frame> videoQueue = new ArrayList<Frame>();


        RTMPMuxer muxer = new RTMPMuxer();

        /**
         * Runs on the caller's thread, not through a message; it resets the counters and markers
         * for a new stream and returns true only when the muxer's open result is positive.
         */
        @Override
        public final boolean open(String url) {
            pendingCount = 0;
            lastVideoTimestamp = 0;
            lastAudioTimestamp = 0;
            lastQueuedVideo = -1;
            lastQueuedAudio = -1;
            lastWrittenTimestamp = -1;

            opened = false;
            if (muxer.open(url, 0, 0) > 0) {
                opened = true;
                return true;
            }
            return false;
        }

        private void closeMuxer() {
            opened = false;
            muxer.close();
        }


        public StreamerHandler(Looper looper, Listener listener) {
            super(looper);
            this.listener = listener;
            lastQueuedVideo = -1;
            lastQueuedAudio = -1;
            lastWrittenTimestamp = -1;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: // audio packet
                    // An audio frame not older than the last queued audio is kept, and an older
                    // one is counted off pending at once; after 40, a frame at 40 is kept and one
                    // at 39 is dropped.
                    if (msg.arg2 >= lastQueuedAudio) {
                        lastQueuedAudio = msg.arg2;
                        audioQueue.add(new Frame((byte[]) msg.obj, msg.arg1, msg.arg2));
                    } else {
                        synchronized (lock) {
                            pendingCount--;
                        }
                    }
                    flushQueues();
                    break;
                case 1: // video packet
                    if (msg.arg2 >= lastQueuedVideo) {
                        lastQueuedVideo = msg.arg2;
                        videoQueue.add(new Frame((byte[]) msg.obj, msg.arg1, msg.arg2));
                    } else {
                        synchronized (lock) {
                            pendingCount--;
                        }
                    }
                    flushQueues();
                    break;
                // The loop runs while both kinds wait, and each pass removes frames. With video
                // [100] and audio [50,120], the first pass writes audio 50 and then video 100,
                // leaving audio 120 for the single-kind drain below.
                case 2: // stop
                    int videosInQueue;
                    int audiosInQueue;
                    do {
                        flushQueues();
                        videosInQueue = videoQueue.size();
                        audiosInQueue = audioQueue.size();
                    } while (videosInQueue > 0 && audiosInQueue > 0);
                    // Only one kind can remain here, and writing up to its last timestamp empties
                    // that queue before the muxer closes.
                    if (videosInQueue > 0)
                        writeVideoUpTo(videoQueue.get(videosInQueue - 1).timestamp);
                    else if (audiosInQueue > 0)
                        writeAudioUpTo(audioQueue.get(audiosInQueue - 1).timestamp);

                    closeMuxer();
                    break;
            }
        }

        /**
         * Writes audio up to the oldest queued video, then video up to the oldest queued audio.
         * With audio [10,30] and video [20], audio 10 and then video 20 are written, and audio 30
         * waits for a later video frame.
         */
        private void flushQueues() {
            if (videoQueue.size() > 0) writeAudioUpTo(videoQueue.get(0).timestamp);
            if (audioQueue.size() > 0) writeVideoUpTo(audioQueue.get(0).timestamp);
        }

        private void writeAudioUpTo(int timestamp) {
            Iterator<Frame> it = audioQueue.iterator();
            while (it.hasNext()) {
                Frame frame = it.next();
                // Per-kind timestamps never decrease in the queue, because handleMessage rejects
                // older ones, so the first frame past the limit ends the scan.
                if (frame.timestamp > timestamp) break;

                // A frame older than the last written frame of either kind is removed unwritten.
                // An equal one is sent one higher so the muxer sees strictly increasing
                // timestamps: with 40 last written, an audio frame at 40 goes out as 41.
                if (frame.timestamp >= lastWrittenTimestamp) {
                    if (frame.timestamp == lastWrittenTimestamp) frame.timestamp++;

                    // When not opened, frames are still consumed and the markers advance, but
                    // nothing reaches the muxer; a negative write result closes it for the rest of
                    // the stream.
                    if (opened && muxer.writeAudio(frame.data, 0, frame.size, frame.timestamp) < 0) {
                        closeMuxer();
                    }

                    lastAudioTimestamp = frame.timestamp;
                    lastWrittenTimestamp = frame.timestamp;
                }
                // Written or removed, the frame is no longer pending. Locked because queueAudio
                // and queueVideo increment this from the caller's thread.
                synchronized (lock) {
                    pendingCount--;
                }
                it.remove();
            }
        }

        /**
         * Same skip, bump and close rules as writeAudioUpTo, applied to the video queue and
         * sharing lastWrittenTimestamp with it.
         */
        private void writeVideoUpTo(int timestamp) {
            Iterator<Frame> it = videoQueue.iterator();
            while (it.hasNext()) {
                Frame frame = it.next();
                if (frame.timestamp > timestamp) break;

                if (frame.timestamp >= lastWrittenTimestamp) {
                    if (frame.timestamp == lastWrittenTimestamp) frame.timestamp++;

                    if (opened && muxer.writeVideo(frame.data, 0, frame.size, frame.timestamp) < 0) {
                        closeMuxer();
                    }

                    lastVideoTimestamp = frame.timestamp;
                    lastWrittenTimestamp = frame.timestamp;
                }

                synchronized (lock) {
                    pendingCount--;
                }
                it.remove();
            }
        }

        @Override
        public final int getLastAudioTimestamp() {
            return lastAudioTimestamp;
        }

        @Override
        public final int getLastVideoTimestamp() {
            return lastVideoTimestamp;
        }

        @Override
        public final boolean isOpened() {
            return opened;
        }

        /**
         * Carries the size in arg1 and the timestamp in arg2 under what 0, matching the audio case
         * in handleMessage. The array is kept by reference until written, so its contents must
         * stay unchanged until then.
         */
        @Override
        public final void queueAudio(byte[] bytes, int size, int timestamp) {
            Message message = obtainMessage(0, bytes);
            message.arg1 = size;
            message.arg2 = timestamp;
            sendMessage(message);

            synchronized (lock) {
                pendingCount++;
            }
        }

        @Override
        public final void queueVideo(byte[] bytes, int size, int timestamp) {
            Message message = obtainMessage(1, bytes);
            message.arg1 = size;
            message.arg2 = timestamp;
            sendMessage(message);

            synchronized (lock) {
                pendingCount++;
            }
        }

        /**
         * Queued behind earlier frame messages, so every frame sent before it is handled first;
         * the handler then drains both queues and closes the muxer.
         */
        @Override
        public final void stop() {
            sendEmptyMessage(2);
        }

        /**
         * Read under lock because the handler thread decrements the count while callers increment
         * it.
         */
        @Override
        public final int getPendingCount() {
            synchronized (lock) {
                return pendingCount;
            }
        }
    }
}
