/* Replacement of a Google Analytics internal type (not served on any registry), written from the analytics files that use it. */
package unnamed;

import android.content.Context;

/**
 * Hands the analytics parts their collaborators.
 */
public class AnalyticsContext {

    public final Context applicationContext;
    public Clock clock;
    public Collector appCollector;
    public AnalyticsConfig config;
    public LogSampleStore logStore;
    AnalyticsService service;
    SampledLogger monitor;
    Collector deviceCollector;
    ClientIdProvider clientIdProvider;
    AppInfo appInfo;

    public AnalyticsContext(Context context) {
        this.applicationContext = context.getApplicationContext();
    }

    public AnalyticsService getService() {
        return service;
    }

    public SampledLogger getMonitor() {
        return monitor;
    }

    public Collector getDeviceCollector() {
        return deviceCollector;
    }

    public ClientIdProvider getClientIdProvider() {
        return clientIdProvider;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }
}
