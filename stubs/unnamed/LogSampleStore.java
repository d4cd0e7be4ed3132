/* Replacement of a Google Analytics internal type (not served on any registry), written from the analytics files that use it. */
package unnamed;

import android.content.SharedPreferences;

/**
 * Keeps a sample of warnings in preferences.
 */
public final class LogSampleStore {

    public final SharedPreferences preferences;
    public final Sampler sampler = new Sampler();

    public LogSampleStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public boolean isInitialized() {
        return preferences != null;
    }

    /**
     * The keys of the sample and when sampling began.
     */
    public final class Sampler {

        public long getStartTime() {
            return preferences.getLong("monitoring:start", 0L);
        }

        /** Starts a new sample now. */
        public void resetStartTime() {
            preferences.edit().putLong("monitoring:start", System.currentTimeMillis())
                    .remove(getCountKey()).remove(getValueKey()).apply();
        }

        public String getCountKey() {
            return "monitoring:count";
        }

        public String getValueKey() {
            return "monitoring:value";
        }
    }
}
