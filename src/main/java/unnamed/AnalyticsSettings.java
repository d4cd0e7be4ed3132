/*
 * Exposes analytics settings: the static getters read ConfigConstants entries, while the two
 * instance methods cache derived results. isMainProcess decides once per instance whether the
 * current process counts as the main one, using double-checked locking on a volatile field.
 * getExperimentIds turns the comma-separated experiment list into a set of integers and keeps
 * returning that set until the configured string changes.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

public final class AnalyticsSettings {
    private String lastExperimentIdsValue;
    private Set<Integer> experimentIds;
    private final AnalyticsContext context;
    /**
     * Null means not yet decided; volatile so the unlocked first check sees a value written inside
     * the synchronized block.
     */
    private volatile Boolean mainProcess;

    protected AnalyticsSettings(AnalyticsContext context) {
        Preconditions.checkNotNull(context);
        this.context = context;
    }

    public final boolean isMainProcess() {
        if (this.mainProcess == null) {
            synchronized (this) {
                if (this.mainProcess == null) {
                    ApplicationInfo applicationInfo = this.context.applicationContext.getApplicationInfo();
                    String myProcessName = ProcessNameUtil.getMyProcessName();
                    if (applicationInfo != null) {
                        String processName = applicationInfo.processName;
                        // True only when the application's declared process name equals the
                        // running process name; a null processName counts as false.
                        this.mainProcess = Boolean.valueOf(processName != null && processName.equals(myProcessName));
                    }

                    // A process with this name counts as main even when the name comparison failed
                    // or could not be made.
                    if ((this.mainProcess == null || !this.mainProcess.booleanValue())
                            && "com.google.android.gms.analytics".equals(myProcessName)) {
                        this.mainProcess = Boolean.TRUE;
                    }

                    // Reached only when getApplicationInfo gave null and the name check above did
                    // not match, so the result defaults to true with a warning.
                    if (this.mainProcess == null) {
                        this.mainProcess = Boolean.TRUE;
                        this.context.getMonitor().logWarning("My process not in the list of running processes");
                    }
                }
            }
        }

        // Never null here, because every path inside the lock assigns a value before leaving.
        return this.mainProcess;
    }

    public static boolean isSampleEnabled() {
        return Boolean.valueOf(ConfigConstants.SAMPLE_ENABLED.value);
    }

    public static int getMaxHitsPerBatch() {
        return Integer.valueOf(ConfigConstants.MAX_HITS_PER_BATCH.value);
    }

    public static long getDispatchIntervalMillis() {
        return Long.valueOf(ConfigConstants.DISPATCH_INTERVAL_MILLIS.value);
    }

    public static long getMaxHitAgeMillis() {
        return Long.valueOf(ConfigConstants.MAX_HIT_AGE_MILLIS.value);
    }

    public static int getMaxPostLength() {
        return Integer.valueOf(ConfigConstants.MAX_POST_LENGTH.value);
    }

    public static int getMaxBatchPostLength() {
        return Integer.valueOf(ConfigConstants.MAX_BATCH_POST_LENGTH.value);
    }

    public static String getPrimaryEndpoint() {
        return ConfigConstants.PRIMARY_ENDPOINT.value;
    }

    public static String getSecondaryEndpoint() {
        return ConfigConstants.SECONDARY_ENDPOINT.value;
    }

    public static String getBatchEndpoint() {
        return ConfigConstants.BATCH_ENDPOINT.value;
    }

    public final Set<Integer> getExperimentIds() {
        String experimentIdsString = ConfigConstants.EXPERIMENT_IDS.value;
        // Re-parse only when the configured comma-separated list changed
        if (this.experimentIds == null || this.lastExperimentIdsValue == null || !this.lastExperimentIdsValue.equals(experimentIdsString)) {
            // An empty string yields an empty array and so an empty set.
            String[] configVal = TextUtils.split(experimentIdsString, ",");
            HashSet<Integer> result = new HashSet<Integer>();

            for (String experimentId : configVal) {
                try {
                    // Entries that are not plain integers are dropped, so "12,abc,7" gives {12,
                    // 7}; " 5" with a space is dropped too.
                    result.add(Integer.parseInt(experimentId));
                } catch (NumberFormatException ignored) {
                }
            }

            // Remember the source string so the next call can skip parsing when it is unchanged.
            this.lastExperimentIdsValue = experimentIdsString;
            this.experimentIds = result;
        }

        return this.experimentIds;
    }

    public static long getServiceReconnectDelayMillis() {
        return Long.valueOf(ConfigConstants.SERVICE_RECONNECT_DELAY_MILLIS.value);
    }
}
