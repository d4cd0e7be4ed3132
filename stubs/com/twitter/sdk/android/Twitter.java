/* Stand-in for Twitter Kit's Twitter/TwitterCore (not served on any registry in this shape). It keeps the session that the authorize stand-in hands back. */
package com.twitter.sdk.android;

import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.services.StatusesService;

/**
 * The session manager and the API client of a session.
 */
public class Twitter {

    private static final SessionManager SESSIONS = new SessionManager();

    public Twitter(TwitterAuthConfig authConfig) {
    }

    public static SessionManager getSessionManager() {
        return SESSIONS;
    }

    public static TwitterApiClient getApiClient(TwitterSession session) {
        return new TwitterApiClient();
    }

    public static void logOut() {
        SESSIONS.active = null;
    }

    /**
     * Keeps the active session.
     */
    public static final class SessionManager {

        private TwitterSession active;

        public TwitterSession getActiveSession() {
            return active;
        }

        public void setActiveSession(TwitterSession session) {
            active = session;
        }
    }

    /**
     * The APIs of a session.
     */
    public static final class TwitterApiClient {
        public StatusesService getStatusesService() {
            return new StatusesService() {
            };
        }
    }
}
