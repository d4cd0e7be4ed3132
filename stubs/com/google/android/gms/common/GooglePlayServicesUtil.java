/* Stand-in for Google Play services' GooglePlayServicesUtil (not served on any registry); there is no Play services app here. */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/**
 * Play-services availability helpers.
 */
public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    /** Dialog telling the user of a Play-services error. */
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        // Unlike the library, every code gets the same plain dialog: requestCode is ignored and OK
        // only closes it.
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services error " + errorCode)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    /** Whether the uid belongs to Google Play services: never, as it is not installed here. */
    public static boolean isGooglePlayServicesUid(Context context, int uid) {
        return false;
    }
}
