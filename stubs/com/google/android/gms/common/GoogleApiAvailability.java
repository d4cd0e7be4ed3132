/* Stand-in for Google Play services' availability check (GoogleApiAvailability; not served on any registry). Play services count as present here. */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Whether Play services can be used, and the dialog that helps the user fix it when not.
 */
public final class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /** 0: available. */
    public int isGooglePlayServicesAvailable(Context context) {
        // Always 0, whatever the device has, where the library reports missing, outdated or
        // disabled Play services.
        return 0;
    }

    /** Codes 1 (missing), 2 (update), 3 (disabled) and 9 (invalid) can be resolved by the user. */
    public boolean isUserResolvableError(int errorCode) {
        return errorCode == 1 || errorCode == 2 || errorCode == 3 || errorCode == 9;
    }

    public static Dialog getErrorDialog(Activity activity, int errorCode, DialogInterface.OnCancelListener listener) {
        Dialog dialog = GooglePlayServicesUtil.getErrorDialog(errorCode, activity, 9000);
        dialog.setOnCancelListener(listener);
        return dialog;
    }
}
