/*
 * Returns the device API level parsed from Build.VERSION.SDK, or 0 with a logged warning when that
 * string is not a number.
 */
package unnamed;

import android.os.Build;

public final class SdkVersionUtil {
    public static int getSdkVersion() {
        int sdkVersion = 0;

        try {
            sdkVersion = Integer.parseInt(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            AnalyticsLog.warn("Invalid version number", Build.VERSION.SDK);
        }

        return sdkVersion;
    }
}
