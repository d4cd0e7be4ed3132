/* Stand-in for Google Play services' lifecycle holder used for auto-managed clients (not served on any registry). */
package unnamed;

import android.app.Activity;

/**
 * The activity an auto-managed API client belongs to.
 */
public final class aui {

    public final Activity a;

    public aui(Activity activity) {
        this.a = activity;
    }
}
