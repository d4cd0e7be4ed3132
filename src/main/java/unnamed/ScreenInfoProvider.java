/*
 * Reports the default locale's language and the display size in pixels, taken from the service
 * context's resources. Both public methods require the collector to be initialized, and
 * onInitialize adds no setup of its own.
 */
package unnamed;

import android.util.DisplayMetrics;

import java.util.Locale;

public final class ScreenInfoProvider extends BaseCollector {
    ScreenInfoProvider(AnalyticsContext analyticsContext) {
        super(analyticsContext);
    }

    @Override
    protected final void onInitialize() {
    }

    public final DeviceScreenData getScreenInfo() {
        this.checkInitialized();
        // Metrics are read anew on each call, so the sizes follow the current configuration, such
        // as orientation.
        DisplayMetrics displayMetrics = this.analyticsContext.getService().context.getResources().getDisplayMetrics();
        DeviceScreenData data = new DeviceScreenData();
        data.language = LocaleUtil.getLanguageString(Locale.getDefault());
        data.screenWidth = displayMetrics.widthPixels;
        data.screenHeight = displayMetrics.heightPixels;
        return data;
    }

    public final String getScreenResolution() {
        this.checkInitialized();
        DeviceScreenData data = this.getScreenInfo();
        // A width of 1080 and a height of 1920 give "1080x1920".
        return data.screenWidth + "x" + data.screenHeight;
    }
}
