/*
 * Location listener for a broadcast. The first non-null fix registers the stream's location. When
 * accuracy is required, each fix whose accuracy value is above 75 m is also sent, together with
 * that accuracy and the elapsed seconds.
 */
package com.fenleza;

import android.location.Location;

import java.math.BigDecimal;

import unnamed.LocationUpdateListener;
import unnamed.RegisterLocationTask;
import unnamed.RegisterMobileLocationTask;

final class RecordActivity$7 implements LocationUpdateListener {
    final RecordActivity activity;
    final boolean needsAccuracy;
    int eventCount;

    RecordActivity$7(RecordActivity activity, boolean needsAccuracy) {
        this.activity = activity;
        this.needsAccuracy = needsAccuracy;
        this.eventCount = 0;
    }

    public final void onLocationUpdate(Location location) {
        if (location != null) {
            // eventCount grows only on non-null fixes, so a null first update does not use up the
            // single registration.
            if (this.eventCount == 0) {
                RegisterLocationTask task = new RegisterLocationTask(activity);
                task.streamName = activity.streamName;
                task.execute(new Double[]{location.getLongitude(), location.getLatitude(), location.getAltitude()});
            }
            if (this.needsAccuracy && location.getAccuracy() > 75.0f) {
                RegisterMobileLocationTask mobileTask = new RegisterMobileLocationTask(activity, activity.streamName);
                // Accuracy is rounded half up to two decimals; for example 80.456 becomes 80.46
                // before it is sent as a double next to elapsedSeconds.
                BigDecimal bigDecimal = new BigDecimal(location.getAccuracy()).setScale(2, BigDecimal.ROUND_HALF_UP);
                mobileTask.execute(new Double[]{location.getLongitude(), location.getLatitude(), location.getAltitude(), bigDecimal.doubleValue(), (double) activity.elapsedSeconds});
            }
            this.eventCount++;
        }
    }
}
