/* Stand-in for Google Analytics' HitBuilders (not served on any registry), in the obfuscated shape AnalyticsTracker calls. */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Builders of hit parameter maps.
 */
public final class HitBuilders {

    private HitBuilders() {
    }

    /**
     * Screen-view hit.
     */
    public static class a {

        public Map<String, String> a() {
            Map<String, String> hit = new HashMap<String, String>();
            hit.put("&t", "screenview");
            return hit;
        }
    }

    /**
     * Event hit: label a(String), category b, action c, value a(long).
     */
    public static class b {

        private final Map<String, String> hit = new HashMap<String, String>();

        public b() {
            hit.put("&t", "event");
        }

        public b a(String label) {
            hit.put("&el", label);
            return this;
        }

        public b b(String category) {
            hit.put("&ec", category);
            return this;
        }

        public b c(String action) {
            hit.put("&ea", action);
            return this;
        }

        public b a(long value) {
            hit.put("&ev", String.valueOf(value));
            return this;
        }

        public Map<String, String> a() {
            return new HashMap<String, String>(hit);
        }
    }
}
