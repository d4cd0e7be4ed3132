/* Stand-in for Google Play services' Status (not served on any registry) */
package com.google.android.gms.common.api;

import android.app.PendingIntent;

import unnamed.ApiResult;

/**
 * Outcome of a Play-services call: status code (0 = success), message and resolution.
 */
public final class Status implements ApiResult {

    public final int versionCode;
    public final int statusCode;
    public final String statusMessage;
    public final PendingIntent resolution;

    public Status(int versionCode, int statusCode, String message, PendingIntent resolution) {
        this.versionCode = versionCode;
        this.statusCode = statusCode;
        this.statusMessage = message;
        this.resolution = resolution;
    }

    public boolean isSuccess() {
        return statusCode <= 0;
    }
}
