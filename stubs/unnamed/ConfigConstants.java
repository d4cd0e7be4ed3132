/* Replacement of a Google Analytics internal type (not served on any registry), written from the analytics files that use it. */
package unnamed;

/**
 * Analytics settings, each as text.
 */
public enum ConfigConstants {
    SAMPLE_ENABLED("false"),
    MAX_HITS_PER_BATCH("20"),
    DISPATCH_INTERVAL_MILLIS("1800000"),
    MAX_HIT_AGE_MILLIS("2592000000"),
    MAX_POST_LENGTH("8192"),
    MAX_BATCH_POST_LENGTH("8192"),
    PRIMARY_ENDPOINT("/collect"),
    SECONDARY_ENDPOINT("/collect"),
    BATCH_ENDPOINT("/batch"),
    EXPERIMENT_IDS(""),
    SERVICE_RECONNECT_DELAY_MILLIS("5000"),
    logTag("Analytics");

    public final String value;

    ConfigConstants(String value) {
        this.value = value;
    }
}
