/*
 * Declares what a host must supply: starting an activity for a result, and its Activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

interface ActivityHost {
    void startActivityForResult(Intent i, int requestCode);
    Activity getActivity();
}
