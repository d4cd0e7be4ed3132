/*
 * Builds analytics hit payloads from the template plus device and app data collected through the
 * context. preparePayload then fills a missing client id and, when useAppInfo is set, a missing
 * app name and version.
 */
package unnamed;

import android.text.TextUtils;

public class EventBuilder extends GenericBuilder<EventBuilder> {
    public final AnalyticsContext context;
    public boolean useAppInfo;

    public EventBuilder(AnalyticsContext analyticsContext) {
        super(analyticsContext.getService(), analyticsContext.clock);
        this.context = analyticsContext;
    }

    @Override
    public final HitPayload buildPayload() {
        HitPayload payload = getTemplate().copy();
        payload.addComponent(this.context.getDeviceCollector().collect());
        payload.addComponent(this.context.appCollector.collect());
        onPayloadBuilt();
        return payload;
    }

    @Override
    protected final void preparePayload(HitPayload hitPayload) {
        ApplicationParams params = hitPayload.getComponent(ApplicationParams.class);
        // Values already on the payload win; only a null or empty client id is filled.
        if (TextUtils.isEmpty(params.clientId)) {
            params.clientId = this.context.getClientIdProvider().getClientId();
        }

        // Name and version are filled together, keyed on the name alone, so an existing version is
        // replaced when the name is empty.
        if (this.useAppInfo && TextUtils.isEmpty(params.appName)) {
            AppInfo appInfo = this.context.getAppInfo();
            params.appName = appInfo.getAppName();
            params.appVersion = appInfo.getAppVersion();
        }

    }
}
