/* Stand-in for Twitter Kit's Twitter/TwitterCore (not served on any registry in this shape). It keeps the session that the authorize stand-in hands back. */
package com.twitter.sdk.android;

import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.services.StatusesService;

/**
 * e() = the session manager, a(session) = the API client of a session.
 */
public class Twitter {

    private static final SessionManager SESSIONS = new SessionManager();

    public Twitter(TwitterAuthConfig authConfig) {
    }

    public static SessionManager e() {
        return SESSIONS;
    }

    public static ApiClient a(TwitterSession session) {
        return new ApiClient();
    }

    public static void logOut() {
        SESSIONS.active = null;
    }

    /**
     * a() = getActiveSession, a(session) = setActiveSession.
     */
    public static final class SessionManager {

        private TwitterSession active;

        public TwitterSession a() {
            return active;
        }

        public void a(TwitterSession session) {
            active = session;
        }
    }

    /**
     * c() = getStatusesService.
     */
    public static final class ApiClient {
        public StatusesService c() {
            return new StatusesService() {
            };
        }
    }
}
