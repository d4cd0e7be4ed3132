package org.glassfish.tyrus.core.monitoring;

import org.glassfish.tyrus.core.Beta;
import org.glassfish.tyrus.core.frame.TyrusFrame;

/**
 * Receives one call for each frame sent or received, with its frame type and payload length.
 */
@Beta
public interface MessageEventListener {

    /**
     * No-op implementation of {@code MessageEventListener} interface.
     */
    public static final MessageEventListener NO_OP = new MessageEventListener() {

        // Both callbacks ignore their arguments, so one instance can be shared by every session.
        @Override
        public final void onFrameSent(TyrusFrame.FrameType frameType, long payloadLength) {
        }

        @Override
        public final void onFrameReceived(TyrusFrame.FrameType frameType, long payloadLength) {
        }
    };

    /**
     * Called when a frame is sent.
     *
     * @param frameType     type of the frame.
     * @param payloadLength payload length.
     */
    void onFrameSent(TyrusFrame.FrameType frameType, long payloadLength);

    /**
     * Called when a frame is received.
     *
     * @param frameType     type of the frame.
     * @param payloadLength payload length.
     */
    void onFrameReceived(TyrusFrame.FrameType frameType, long payloadLength);
}
