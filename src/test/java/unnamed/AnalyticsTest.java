/*
 * Tests two analytics paths. The first is AnalyticsTracker.sendEvent, whose hit is checked as the
 * last message logged under the "Analytics" tag. The second is EventBuilder, which is given an
 * AnalyticsContext with every collector and provider replaced, so the built payload's parts can be
 * compared by identity and by value.
 */
package unnamed;

import android.app.Application;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Analytics hits: the app's event hit, and the event builder's payload. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnalyticsTest {

    @Test
    public void sendEventLogsAnEventHitForTheScreen() {
        Application app = RuntimeEnvironment.getApplication();
        new AnalyticsTracker(app, "Feed").sendEvent("stream", "play");
        List<ShadowLog.LogItem> hits = ShadowLog.getLogsForTag("Analytics");
        // The expected string lists keys in alphabetical order. The screen name is &cd, the
        // category and action from sendEvent are &ec and &ea, the user id from AccountUtils is the
        // label &el, and the value is 1.
        assertEquals("{&cd=Feed, &ea=play, &ec=stream, &el=" + AccountUtils.getUserId(app) + ", &ev=1, &t=event}",
                hits.get(hits.size() - 1).msg);
    }

    @Test
    public void eventBuilderAddsPartsAndFillsOnlyMissingAppValues() {
        final DeviceScreenData screen = new DeviceScreenData();
        final ApplicationParams app = new ApplicationParams();
        // A client id set in advance must survive preparePayload, so the provider's "generated"
        // value must not replace it.
        app.clientId = "given";
        AnalyticsContext context = new AnalyticsContext(RuntimeEnvironment.getApplication());
        context.deviceCollector = new Collector() {
            @Override
            public Object collect() {
                return screen;
            }
        };
        context.appCollector = new Collector() {
            @Override
            public Object collect() {
                return app;
            }
        };
        context.clientIdProvider = new ClientIdProvider() {
            @Override
            public String getClientId() {
                return "generated";
            }
        };
        context.appInfo = new AppInfo() {
            @Override
            public String getAppName() {
                return "Fenleza";
            }

            @Override
            public String getAppVersion() {
                return "2.1";
            }
        };
        EventBuilder builder = new EventBuilder(context);
        builder.useAppInfo = true;
        HitPayload hit = builder.buildPayload();
        builder.preparePayload(hit);
        // assertSame requires the payload to hold the exact object the device collector returned,
        // not an equal copy.
        assertSame(screen, hit.getComponent(DeviceScreenData.class));
        ApplicationParams params = hit.getComponent(ApplicationParams.class);
        assertEquals("given", params.clientId);
        // App name and version, absent from the collected params, must be filled from appInfo.
        assertEquals("Fenleza 2.1", params.appName + " " + params.appVersion);
    }
}
