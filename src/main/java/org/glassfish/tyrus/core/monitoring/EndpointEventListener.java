package org.glassfish.tyrus.core.monitoring;

import org.glassfish.tyrus.core.Beta;

/**
 * Receives session open, close and error events for an endpoint, each keyed by the remote address
 * string.
 */
@Beta
public interface EndpointEventListener {

    /**
     * No-op implementation of {@code EndpointEventListener} interface.
     */
    public static final EndpointEventListener NO_OP = new EndpointEventListener() {

        // Gives every opened session the no-op message listener, so callers can report frames
        // without a null check.
        @Override
        public final MessageEventListener onSessionOpened(String remoteAddr) {
            return MessageEventListener.NO_OP;
        }

        @Override
        public final void onSessionClosed(String remoteAddr) {
        }

        @Override
        public final void onError(String remoteAddr, Throwable throwable) {
        }
    };

    /**
     * Called when a web socket session is open.
     *
     * @return associated {@link MessageEventListener}
     */
    MessageEventListener onSessionOpened(String remoteAddr);

    /**
     * Called when a web socket session is closed.
     */
    void onSessionClosed(String remoteAddr);

    /**
     * Called when exception occurs.
     *
     * @param throwable  thrown exception.
     */
    void onError(String remoteAddr, Throwable throwable);
}
