/* Stand-in for GoogleCloudMessaging's message-type check (not served on any registry). Push messages arrive here as explicit Intents with the same extras. */
package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * getSourceFrom(intent) = getMessageType: "gcm" for a data message.
 */
public final class PlayServicesUtil {

    private PlayServicesUtil() {
    }

    public static void init(Context context) {
    }

    public static String getSourceFrom(Intent intent) {
        String type = intent.getStringExtra("message_type");
        return type != null ? type : "gcm";
    }
}
