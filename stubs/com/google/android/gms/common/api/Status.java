/* Stand-in for Google Play services' Status (not served on any registry), in the obfuscated shape the code calls. */
package com.google.android.gms.common.api;

import android.app.PendingIntent;

import unnamed.ApiResult;

/**
 * Outcome of a Play-services call: status code (0 = success), message and resolution.
 */
public final class Status implements ApiResult {

    public final int g;
    public final int h;
    public final String i;
    public final PendingIntent j;

    public Status(int versionCode, int statusCode, String message, PendingIntent resolution) {
        this.g = versionCode;
        this.h = statusCode;
        this.i = message;
        this.j = resolution;
    }

    public boolean isSuccess() {
        return h <= 0;
    }
}
