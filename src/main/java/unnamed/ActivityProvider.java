/*
 * Supplies the concrete Activity classes for the launch, home, login, profile, settings and detail
 * screens, so shared code can start those screens without naming them.
 */
package unnamed;

import android.app.Activity;

public interface ActivityProvider{

    Class<? extends Activity> getLaunchActivityClass();
    Class<? extends Activity> getHomeActivityClass();
    Class<? extends Activity> getLoginActivityClass();
    Class<? extends Activity> getProfileActivityClass();
    Class<? extends Activity> getSettingsActivityClass();
    Class<? extends Activity> getDetailActivityClass();
}
